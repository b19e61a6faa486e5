package com.valnedor.customer.utils;

public class ZUtils {

	/**
	 * Formats a count of seconds as hh:mm:ss, padding each field to two digits. For example, 3725
	 * gives minutes 62 and hours 1, then minutes become 2, so the result is "01:02:05". Hours are
	 * not wrapped, so 360000 gives "100:00:00".
	 */
	public String formatTime(long time) {
		long fen = time / 60;
		long shi = fen / 60;
		long miao = time % 60;
		fen = fen % 60;
		String shi_s = shi > 9 ? "" + shi : "0" + shi;
		String fen_s = fen > 9 ? "" + fen : "0" + fen;
		String miao_s = miao > 9 ? "" + miao : "0" + miao;
		return shi_s + ":" + fen_s + ":" + miao_s;
	}

	/**
	 * 1、功能描述：在字符串中查找子字符串的首尾索引值
	 * 2、使用方法：getStringStartAndEndIndex
	 * @param parentstr 父字符串
	 * @param substr 子字符串
	 * @return 子字符串在父字符串中的起始和结束索引值（整型数组，索引0是起始值，索引1是结束值），未找到时均为-1
	 */
	public static int[] getStringStartAndEndIndex(String parentstr, String substr)
	{
		// A null argument throws here. The search is a naive match at each start offset, and the
		// end index it returns is exclusive: ("abcde", "cd") gives {2, 4}. An empty substr matches
		// at once and gives {0, 0}.
		char[] parentarray = parentstr.toCharArray();
		char[] subarray = substr.toCharArray();

		int indi = 0;
		while (indi + subarray.length <= parentarray.length) {
			int indj = 0;
			while (indj < subarray.length && parentarray[indi + indj] == subarray[indj]) {
				indj++;
			}
			if (indj == subarray.length) {
				return new int[]{indi, indi + subarray.length};
			}
			indi++;
		}
		return new int[]{-1, -1};
	}

}
