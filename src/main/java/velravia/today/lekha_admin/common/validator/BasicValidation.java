/*
 * Checks text against an email pattern after trimming it, and null gives false.
 */
package velravia.today.lekha_admin.common.validator;

import java.util.regex.Pattern;

public class BasicValidation {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
