// Stand-in for the app's own server: the agreement PDFs it holds (用户协议, 隐私政策, 社区公约, 行为准则), each served at the paths the app names.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Pdf {
    /** The agreements by (decoded) path; any other path is not found. */
    static final Map<String, byte[]> AGREEMENTS = new HashMap<>();

    static {
        hold("用户协议", new String[][]{
                {"一、欢迎使用本平台。", "注册即表示您同意本协议全部条款。"},
                {"二、账号仅限本人使用，", "请妥善保管登录验证码。"},
                {"三、平台可依法调整服务内容，", "调整前将在应用内公告。"}},
                "/agreement/service-agreement.pdf", "/agreement/user-agreement.pdf", "/agreement/user_agreement.pdf",
                "/agreement/用户协议.pdf", "/v4app/agreement/用户协议.pdf", "/v4static/agreement/user-agreement.pdf");
        hold("隐私政策", new String[][]{
                {"一、我们收集手机号与位置信息，", "仅用于登录和推荐附近工作。"},
                {"二、未经您同意，", "我们不会向第三方提供您的信息。"}},
                "/agreement/privacy-policy.pdf", "/agreement/privacy_policy.pdf", "/agreement/隐私协议.pdf",
                "/v4app/agreement/隐私协议.pdf", "/v4static/agreement/privacy-policy.pdf");
        hold("社区公约", new String[][]{
                {"友善发言，尊重他人。", "不发布广告、谣言和违法内容。", "违反公约的内容将被删除。"}},
                "/agreement/community_convention.pdf", "/v4/agreement/小包说社区公约.pdf", "/v4static/agreement/community-convention.pdf");
        hold("行为准则", new String[][]{
                {"准时到岗，按约完成工作。", "不私下交易，不冒名顶替。", "遇到纠纷请通过平台申诉。"}},
                "/v4/agreement/platform-rules.pdf", "/v4static/agreement/platform-rules.pdf");
    }

    private Pdf() {
    }

    private static void hold(String title, String[][] pages, String... paths) {
        byte[] pdf = agreement(title, pages);
        for (String path : paths) {
            AGREEMENTS.put(path, pdf);
        }
    }

    /** One page per row of lines, each headed by the title, in the non-embedded STSong-Light (UTF-16BE hex strings). */
    private static byte[] agreement(String title, String[][] pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (int i = 0; i < pages.length; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (7 + 2 * i) + " 0 R >>");
            StringBuilder text = new StringBuilder("BT /F1 24 Tf 72 760 Td " + hex(title) + " Tj /F1 14 Tf 24 TL 0 -16 Td");
            for (String line : pages[i]) {
                text.append(' ').append(hex(line)).append(" '");
            }
            objects.add(stream(text + " ET"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder("<");
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        return hex.append('>').toString();
    }

    private static String stream(String content) {
        return "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
