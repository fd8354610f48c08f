/*
 * Represents polynomials over a GaloisField as coefficient arrays ordered from the highest degree
 * down, so index 0 holds the leading term and the last index holds the constant. The constructor
 * strips leading zeros from every array, which lets isZero look only at index 0. add XORs the
 * aligned coefficients, multiplyByMonomial scales by a field element and raises the degree, and
 * toString writes each coefficient as a power of the generator a.
 */
package galois;

public final class GaloisPoly {
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        // An empty array is rejected, so a zero polynomial must be passed as {0}.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // Strip leading zero coefficients
        int firstNonZero = 1;
        // Scans for the first nonzero coefficient: {0,0,5,1} keeps {5,1}, and an all-zero array
        // such as {0,0} collapses to {0}.
        while (firstNonZero < length && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        if (firstNonZero != length) {
            this.coefficients = new int[length - firstNonZero];
            System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, length - firstNonZero);
        } else {
            this.coefficients = new int[]{0};
        }
    }

    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Both operands must share one field. A zero operand returns the other operand itself, not a
     * copy.
     */
    public final GaloisPoly add(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = this.coefficients;
        int[] smaller = other.coefficients;
        // Equal lengths also swap because of <=. The sum is aligned at the constant end, so {1,2}
        // plus {3} has lengthDiff 1 and gives {1, 2^3} = {1,1}. An equal-length sum can start with
        // zero, and the constructor strips that zero.
        if (larger.length <= smaller.length) {
            int[] temp = larger;
            larger = smaller;
            smaller = temp;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new GaloisPoly(this.field, sum);
    }

    /**
     * A negative degree is rejected, and a zero coefficient returns the field's shared zero.
     * Otherwise each coefficient is multiplied in the field and degree zeros are left at the end,
     * so a length-2 polynomial times a degree-2 monomial becomes a length-4 array, one whose every
     * term is raised by x^2.
     */
    public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.field.zero;
        }
        int length = this.coefficients.length;
        int[] product = new int[length + degree];
        for (int i = 0; i < length; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisPoly(this.field, product);
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder((this.coefficients.length - 1) * 8);
        // Walks from the highest degree down, reading degree d at index length-1-d. In the
        // 16-element field {1,2,0} prints "x^2 + ax", because 2 has log 1 and the zero constant is
        // skipped.
        for (int degree = this.coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = this.coefficients[(this.coefficients.length - 1) - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(degree == this.coefficients.length - 1 ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is written only on the constant term. Other coefficients are
                // written through their log as 1, a or a^k.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int exponent = this.field.logTable[coefficient];
                    if (exponent == 0) {
                        sb.append('1');
                    } else if (exponent != 1) {
                        sb.append("a^");
                        sb.append(exponent);
                    } else {
                        sb.append('a');
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
