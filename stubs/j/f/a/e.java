/* Stand-in for the small cipher library: the cipher transformations it supports. */
package j.f.a;

public enum e {
    a("AES/CBC/PKCS5Padding");

    /** The javax.crypto transformation string. */
    final String transformation;

    e(String transformation) {
        this.transformation = transformation;
    }
}
