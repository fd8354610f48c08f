/*
 * Builds log and exponent tables for a binary Galois field with size elements and multiplies
 * through them. The constructor fills expTable by repeated doubling reduced by the primitive
 * polynomial, then inverts it into logTable. multiply adds the two logs modulo size-1 and looks
 * the sum up in expTable. Six fields are created once at class load, and each one owns a zero
 * polynomial that GaloisPoly returns.
 */
package galois;

public final class GaloisField {
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_256;
    public static final GaloisField FIELD_256_ALT;
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_64;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int primitivePolynomial;
    public final int size;
    public final GaloisPoly zero;

    static {
        FIELD_4096 = new GaloisField(4201, 4096, 1);
        FIELD_1024 = new GaloisField(1033, 1024, 1);
        FIELD_64 = new GaloisField(67, 64, 1);
        FIELD_16 = new GaloisField(19, 16, 1);
        FIELD_256 = new GaloisField(285, 256, 0);
        FIELD_256_ALT = new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitivePolynomial = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            // A doubled value that reaches size is XORed with the polynomial and masked to the
            // field width. In the 16-element field built with 19, 8 doubles to 16, so (16^19)&15 =
            // 3 and expTable[4] = 3.
            int next = x * 2;
            if (next >= size) {
                next = (next ^ primitive) & (size - 1);
            }
            x = next;
        }
        // Only size-1 entries are inverted, and logTable[0] keeps its default of 0 with no real
        // meaning, so multiply must test for zero before it reads the logs.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        new GaloisPoly(this, new int[]{1});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int[] exp = this.expTable;
        int[] log = this.logTable;
        // With the tables above, 2*8 gives log 1 + log 3 = 4 and expTable[4] = 3.
        return exp[(log[a] + log[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitivePolynomial) + ',' + this.size + ')';
    }
}
