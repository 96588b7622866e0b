package net.jalrobex.heads.libs.apache.commons.math3.exception;

public class MathIllegalArgumentException extends IllegalArgumentException {

    private static String[] state = new String[0];

    public static String[] b() {
        return state;
    }

    // Records a failed check: b() returns null from then on
    public static void b(String[] failure) {
        state = null;
    }
}
