/*
 * Checks whether the leaf certificate a TLS peer presented names the requested hostname, using
 * only its subject alternative names. verify takes the first peer certificate and passes it to
 * matchesHostname. matchesHostname reads either IP or DNS entries through getAltNamesOfType,
 * depending on the form of the hostname. A certificate with no SAN extension, or one that fails to
 * parse, yields no names and so never matches.
 */
package okhttp3.internal.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier
{
    public static final CertificateHostnameVerifier instance = new CertificateHostnameVerifier();

    /**
     * Returns IP entries first, then DNS entries, in a list sized up front to hold both.
     */
    public static ArrayList getAllAltNames(X509Certificate certificate)
    {
        List<String> ipAddresses = getAltNamesOfType(certificate, 7);
        List<String> dnsNames = getAltNamesOfType(certificate, 2);
        ArrayList allNames = new ArrayList(ipAddresses.size() + dnsNames.size());
        allNames.addAll(ipAddresses);
        allNames.addAll(dnsNames);
        return allNames;
    }

    /**
     * type follows the GeneralName codes used by getSubjectAlternativeNames: 2 is a DNS name and 7
     * an IP address, and both arrive as strings.
     */
    public static List<String> getAltNamesOfType(X509Certificate certificate, int type)
    {
        ArrayList<String> names = new ArrayList<>();
        try
        {
            Collection altNames = certificate.getSubjectAlternativeNames();
            if (altNames == null)
            {
                return Collections.emptyList();
            }
            for (List entry : (Collection<List>) altNames)
            {
                // Each entry is a list of type and value. Short or null entries are skipped, and
                // the value is cast to String only after the type has matched.
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer entryType = (Integer)entry.get(0);
                if (entryType == null || entryType.intValue() != type) {
                    continue;
                }
                String name = (String)entry.get(1);
                if (name != null)
                {
                    names.add(name);
                }
            }
            return names;
        }
        catch (CertificateParsingException e)
        {
            return Collections.emptyList();
        }
    }

    public static boolean matchesHostname(String hostname, X509Certificate certificate){
        // A hostname matching Util.VERIFY_AS_IP_ADDRESS is compared only with IP entries, exactly apart from case.
        // Every other hostname is compared only with DNS entries.
        if (okhttp3.internal.Util.verifyAsIpAddress(hostname)){
            List<String> ipAddresses = getAltNamesOfType(certificate, 7);
            int index = 0;
            int size = ipAddresses.size();
            while (true){
                if (index >= size) {
                    break;
                }
                if (hostname.equalsIgnoreCase(ipAddresses.get(index))) {
                    return true;
                }
                index++;
            }
        }
        else{
            // Locale.US keeps lowercasing independent of the device locale.
            String host = hostname.toLowerCase(Locale.US);
            Iterator<String> iterator = getAltNamesOfType(certificate, 2).iterator();
            while (iterator.hasNext()){
                String pattern = iterator.next();
                // A host or pattern that is empty, starts with a dot or ends with two dots is
                // skipped, so it can never match.
                if ((host != null) && (host.length() != 0) && (!host.startsWith(".")) && (!host.endsWith(".."))
                        && (pattern != null) && (pattern.length() != 0) && (!pattern.startsWith(".")) && (!pattern.endsWith(".."))){
                    // A trailing dot is added to both sides so absolute and relative forms compare
                    // equal: host Api.Example.com and pattern api.example.com. both become
                    // api.example.com.
                    String absoluteHost = host;
                    if (!absoluteHost.endsWith(".")) {
                        absoluteHost = absoluteHost.concat(".");
                    }
                    if (!pattern.endsWith(".")) {
                        pattern = pattern.concat(".");
                    }
                    String lowerPattern = pattern.toLowerCase(Locale.US);
                    if (lowerPattern.contains("*")) {
                        // only a single leading "*." wildcard that covers one label is accepted
                        if ((lowerPattern.startsWith("*.")) && (lowerPattern.indexOf('*', 1) == -1) && (absoluteHost.length() >= lowerPattern.length()) && (!"*.".equals(lowerPattern)))
                        {
                            String suffix = lowerPattern.substring(1);
                            // The part before the suffix must contain no dot. Host a.example.com.
                            // against *.example.com. leaves a, so it matches, while
                            // b.a.example.com. leaves b.a and fails. The length check above
                            // already rejects example.com. itself.
                            if ((absoluteHost.endsWith(suffix)) && ((absoluteHost.length() - suffix.length() <= 0) || (absoluteHost.lastIndexOf('.', absoluteHost.length() - suffix.length() - 1) == -1))) {
                                return true;
                            }
                        }
                    }else{
                        if (absoluteHost.equals(lowerPattern)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session){
        try
        {
            return matchesHostname(hostname, (X509Certificate)session.getPeerCertificates()[0]);
        }
        catch (SSLException e){
            return false;
        }
    }
}
