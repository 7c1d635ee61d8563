package sdk.data;

import java.util.regex.Pattern;

/**
 * Checks a phone number written as "+" area code followed by the number, e.g. "+886912345678":
 * 7 to 15 digits in all (E.164), the first not 0.
 */
public class PhoneValidator {
    private static final Pattern PHONE = Pattern.compile("^\\+[1-9][0-9]{6,14}$");

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }
}
