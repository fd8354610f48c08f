/*
 * Rebuilds a peer's certificate chain from the leaf up to a trust root. It uses TrustRootIndex to
 * find trusted issuers and the presented certificates to find intermediates. clean returns the
 * cleaned chain or throws SSLPeerUnverifiedException. Equality and hash depend only on the trust
 * root index.
 */
package okhttp3.internal.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class TrustedChainCleaner extends CertificateChainCleaner {
    public final TrustRootIndex trustRootIndex;

    public TrustedChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public final List clean(List chain, String hostname) throws SSLPeerUnverifiedException
    {
        // The chain is copied into a deque, so the caller's list is not changed; an empty chain
        // makes removeFirst throw NoSuchElementException.
        ArrayDeque queue = new ArrayDeque(chain);
        ArrayList result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        int j = 0;
        // At most nine passes run, each adding at most one certificate. Example: for leaf,
        // intermediate, unrelated, pass one takes the intermediate from the queue and pass two
        // finds a self-signed root in the index. It returns leaf, intermediate, root and drops the
        // unrelated certificate.
        while (j < 9)
        {
            X509Certificate toVerify = (X509Certificate)result.get(-1 + result.size());
            X509Certificate trustedCert = this.trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null)
            {
                if ((result.size() > 1) || (!toVerify.equals(trustedCert))) {
                    result.add(trustedCert);
                }
                if (verifySignature(trustedCert, trustedCert)) {
                    return result;
                }
                // A trusted certificate that is not self-signed lets the loop keep climbing, and
                // later lets a missing issuer end the chain instead of failing.
                foundTrustedCertificate = true;
            }
            else
            {
                Iterator iterator = queue.iterator();
                X509Certificate signingCert = null;
                while (iterator.hasNext())
                {
                    X509Certificate candidate = (X509Certificate)iterator.next();
                    if (verifySignature(toVerify, candidate)) {
                        signingCert = candidate;
                        break;
                    }
                }
                if (signingCert == null)
                {
                    if (foundTrustedCertificate) {
                        return result;
                    }
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }
                // Removing the match from the queue keeps it from being used again. This runs only
                // after a match, since a miss returns or throws above.
                iterator.remove();
                result.add(signingCert);
            }
            j++;
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    private boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert)
    {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try
        {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        }
        catch (GeneralSecurityException e)
        {
            return false;
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        return other instanceof TrustedChainCleaner && ((TrustedChainCleaner)other).trustRootIndex.equals(this.trustRootIndex);
    }

    @Override
    public final int hashCode() {
        return this.trustRootIndex.hashCode();
    }
}
