/**
 * Percent-encodes every character except ASCII letters and digits, writing its lowercase hex code
 * and padding codes below 0x10 to two digits. For example, a space becomes "%20" and a newline
 * becomes "%0a". Null input returns null.
 */
public final class UrlEncoder {
	public static String encode(String s) {
		if (s == null)
			return null;
		StringBuffer sbuf = new StringBuffer();
		try {
			int i = 0;
			while (i < s.length()) {
				char cur = s.charAt(i);
				if ((cur >= '0' && cur <= '9') || (cur >= 'A' && cur <= 'Z')
						|| (cur >= 'a' && cur <= 'z')) {
					sbuf.append(cur);
				} else {
					sbuf.append("%");
					if (cur <= 0x000F)
						sbuf.append("0");
					sbuf.append(Integer.toHexString(cur));
				}
				i++;
			}
		} catch (Exception e) {
		}
		return sbuf.toString();
	}

}
