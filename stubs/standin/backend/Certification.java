// Stand-in for the app's own server: the real-name check, whether the face is on record, the onboarding questionnaires and the
// occupation certification (catalogue, interests, grade questions, training and exam, submissions).
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

import javax.imageio.ImageIO;

final class Certification {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private Certification() {
    }

    static void register(Store store) {
        store.method("check.idCardCheck", (s, body, file) -> idCardCheck(store, s, body));
        store.method("question.getQAListByStep", (s, body, file) -> survey(store, body));
        store.method("question.saveQuestion", (s, body, file) -> saveSurvey(store, s, body));
        store.method("check.getGraList", (s, body, file) -> graList(store, s));
        store.method("check.interestedOcc", (s, body, file) -> interested(store, s, body));
        store.method("check.getGraExtract", (s, body, file) -> graExtract(store, body));
        store.method("check.getGraPaperAndQuestion", (s, body, file) -> graPaper(store, body));
        store.method("check.saveGraCheckInfo", (s, body, file) -> saveGraCheck(store, s, body));
    }

    /** The area's state; on its first use after a reset the pictures it names are put on the file host. */
    private static JSONObject area(Store store) {
        JSONObject area = store.area("certification");
        if (!area.getBooleanValue("picturesServed")) {
            JSONArray occupations = area.getJSONArray("occupations");
            for (int i = 0; i < occupations.size(); i++) {
                JSONArray pictures = occupations.getJSONObject(i).getJSONArray("pictureDesc");
                for (int j = 0; j < pictures.size(); j++) {
                    store.files.put(pictures.getString(j), picture(pictures.getString(j)));
                }
            }
            for (Object grade : area.getJSONObject("grades").values()) {
                JSONArray paper = ((JSONObject) grade).getJSONArray("paper");
                for (int j = 0; j < paper.size(); j++) {
                    store.files.put(paper.getString(j), picture(paper.getString(j)));
                }
            }
            area.put("picturesServed", true);
        }
        return area;
    }

    /** A plain PNG page, its colour taken from the key so that pages differ. */
    private static byte[] picture(String key) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE0E0E0 ^ (key.hashCode() & 0x1F1F1F)));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(10, 10, 299, 179);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String userId(Store.Session s) {
        return s.user.getString("id");
    }

    private static JSONObject perUser(JSONObject area, String name, Store.Session s) {
        JSONObject all = area.getJSONObject(name);
        JSONObject mine = all.getJSONObject(userId(s));
        if (mine == null) {
            mine = new JSONObject(true);
            all.put(userId(s), mine);
        }
        return mine;
    }

    /**
     * After a real-name or face step the home panel asks for what is still missing: "-1" the
     * real-name check, "-2" the face check, "0" (both done) the occupation certification.
     */
    private static void nextBottomStatus(JSONObject area, Store.Session s) {
        JSONObject home = s.user.getJSONObject("home");
        String status = home.getString("bottomStatus");
        if (!"-1".equals(status) && !"-2".equals(status)) {
            return;
        }
        if (!s.user.getBooleanValue("isCardCheck")) {
            home.put("bottomStatus", "-1");
        } else if (!area.getJSONObject("faces").containsKey(userId(s))) {
            home.put("bottomStatus", "-2");
        } else {
            home.put("bottomStatus", "0");
        }
    }

    /** A mainland resident ID number: 17 digits with a valid birth date, then the GB 11643 check character. */
    static boolean validIdNumber(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(number.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    private static JSONObject idCardCheck(Store store, Store.Session s, JSONObject body) {
        JSONObject area = area(store);
        String name = body.getString("cardName");
        String number = body.getString("cardNum");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return Store.reply(-1, "请输入正确的姓名", null);
        }
        if (!validIdNumber(number)) {
            return Store.reply(-1, "身份证号码有误，请核对后重新输入", null);
        }
        number = number.toUpperCase();
        JSONObject cards = area.getJSONObject("idCards");
        for (String other : cards.keySet()) {
            if (!other.equals(userId(s)) && number.equals(cards.getJSONObject(other).getString("cardNum"))) {
                return Store.reply(-1, "该身份证已被其他账号认证", null);
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("cardName", name);
        card.put("cardNum", number);
        cards.put(userId(s), card);
        // Sex (the 17th digit: odd "1" male, even "2" female) and age, as the number gives them.
        JSONObject record = Records.own(store, s, "cards", "newCards");
        record.put("sex", (number.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        record.put("age", Period.between(LocalDate.parse(number.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears());
        s.user.put("isCardCheck", true);
        s.user.getJSONObject("home").put("cardName", name);
        nextBottomStatus(area, s);
        return Store.reply(0, "实名认证成功", null);
    }

    private static JSONObject survey(Store store, JSONObject body) {
        JSONArray pages = area(store).getJSONObject("surveys").getJSONArray(body.getString("questionType"));
        if (pages == null) {
            return Store.reply(-1, "问卷不存在", null);
        }
        JSONArray questionPages = new JSONArray();
        for (int i = 0; i < pages.size(); i++) {
            JSONObject page = new JSONObject(true);
            page.put("pageQuestions", pages.getJSONArray(i));
            questionPages.add(page);
        }
        JSONObject data = new JSONObject(true);
        data.put("questionPages", questionPages);
        return Store.ok(data);
    }

    /**
     * Answers to one questionnaire: every question of it answered with its own options, one option
     * for a single-choice question (questionModel other than "1"). Finishing the first
     * questionnaire ("0") leads home to the second ("1").
     */
    private static JSONObject saveSurvey(Store store, Store.Session s, JSONObject body) {
        JSONObject area = area(store);
        JSONArray answers = body.getJSONArray("saveBeans");
        if (answers == null || answers.isEmpty()) {
            return Store.reply(-1, "请完成所有选项", null);
        }
        int firstId = answers.getJSONObject(0).getIntValue("questionId");
        JSONObject surveys = area.getJSONObject("surveys");
        for (String type : surveys.keySet()) {
            JSONArray pages = surveys.getJSONArray(type);
            if (findQuestion(pages, firstId) == null) {
                continue;
            }
            JSONObject saved = new JSONObject(true);
            for (int i = 0; i < pages.size(); i++) {
                JSONArray questions = pages.getJSONArray(i);
                for (int j = 0; j < questions.size(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    JSONArray chosen = answerOf(answers, question.getIntValue("id"));
                    if (chosen == null || chosen.isEmpty()
                            || (!"1".equals(question.getString("questionModel")) && chosen.size() > 1)) {
                        return Store.reply(-1, "请完成所有选项", null);
                    }
                    for (int k = 0; k < chosen.size(); k++) {
                        if (!hasSelection(question, chosen.getString(k))) {
                            return Store.reply(-1, "选项不存在", null);
                        }
                    }
                    saved.put(question.getString("id"), chosen);
                }
            }
            perUser(area, "surveyAnswers", s).put(type, saved);
            JSONObject home = s.user.getJSONObject("home");
            if ("0".equals(type) && "-1".equals(home.getString("pageGoStatus"))) {
                home.put("pageGoStatus", "0");
            } else if ("1".equals(type) && "0".equals(home.getString("pageGoStatus"))) {
                home.put("pageGoStatus", "1");
            }
            return Store.ok(null);
        }
        return Store.reply(-1, "问卷不存在", null);
    }

    private static JSONObject findQuestion(JSONArray pages, int id) {
        for (int i = 0; i < pages.size(); i++) {
            JSONArray questions = pages.getJSONArray(i);
            for (int j = 0; j < questions.size(); j++) {
                if (questions.getJSONObject(j).getIntValue("id") == id) {
                    return questions.getJSONObject(j);
                }
            }
        }
        return null;
    }

    private static JSONArray answerOf(JSONArray answers, int questionId) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.getJSONObject(i).getIntValue("questionId") == questionId) {
                return answers.getJSONObject(i).getJSONArray("answerIds");
            }
        }
        return null;
    }

    private static boolean hasSelection(JSONObject question, String id) {
        JSONArray selections = question.getJSONArray("selections");
        for (int i = 0; i < selections.size(); i++) {
            if (selections.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject occupation(JSONObject area, long occId) {
        JSONArray occupations = area.getJSONArray("occupations");
        for (int i = 0; i < occupations.size(); i++) {
            if (occupations.getJSONObject(i).getLongValue("occId") == occId) {
                return occupations.getJSONObject(i);
            }
        }
        return null;
    }

    /** One occupation as the lists show it; its graId is that of its first grade. */
    private static JSONObject occEntry(JSONObject occupation, JSONArray interested) {
        JSONObject entry = new JSONObject(true);
        long graId = occupation.getJSONArray("grades").getLongValue(0);
        entry.put("graId", graId);
        entry.put("shopTypeId", occupation.getLongValue("shopTypeId"));
        entry.put("occId", occupation.getLongValue("occId"));
        entry.put("occName", occupation.getString("occName"));
        entry.put("occIcon", occupation.getString("occIcon"));
        entry.put("textDesc", occupation.getString("textDesc"));
        JSONArray pictures = new JSONArray();
        JSONArray keys = occupation.getJSONArray("pictureDesc");
        for (int i = 0; i < keys.size(); i++) {
            pictures.add(Store.fileUrl(keys.getString(i)));
        }
        entry.put("pictureDesc", pictures);
        boolean liked = false;
        for (int i = 0; interested != null && i < interested.size(); i++) {
            liked |= interested.getLongValue(i) == graId;
        }
        entry.put("interested", liked);
        return entry;
    }

    private static JSONObject shopType(JSONObject area, long shopTypeId, JSONArray interested) {
        JSONArray types = area.getJSONArray("shopTypes");
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            if (type.getLongValue("shopTypeId") != shopTypeId) {
                continue;
            }
            JSONObject entry = new JSONObject(true);
            entry.put("shopTypeId", shopTypeId);
            entry.put("shopName", type.getString("shopName"));
            entry.put("shopIcon", type.getString("shopIcon"));
            JSONArray occList = new JSONArray();
            JSONArray occupations = area.getJSONArray("occupations");
            for (int j = 0; j < occupations.size(); j++) {
                if (occupations.getJSONObject(j).getLongValue("shopTypeId") == shopTypeId) {
                    occList.add(occEntry(occupations.getJSONObject(j), interested));
                }
            }
            entry.put("occList", occList);
            return entry;
        }
        return null;
    }

    private static JSONObject graList(Store store, Store.Session s) {
        JSONObject area = area(store);
        JSONArray interested = area.getJSONObject("interested").getJSONArray(userId(s));
        JSONObject data = new JSONObject(true);
        data.putAll(area.getJSONObject("graList"));
        JSONArray natures = new JSONArray();
        JSONArray interestedOccList = new JSONArray();
        JSONArray sourceNatures = area.getJSONArray("natures");
        for (int i = 0; i < sourceNatures.size(); i++) {
            JSONObject source = sourceNatures.getJSONObject(i);
            JSONObject nature = new JSONObject(true);
            nature.put("nature", source.getString("nature"));
            nature.put("natureDesc", source.getString("natureDesc"));
            JSONArray shopTypeList = new JSONArray();
            JSONArray types = source.getJSONArray("shopTypes");
            for (int j = 0; j < types.size(); j++) {
                shopTypeList.add(shopType(area, types.getLongValue(j), interested));
                interestedOccList.add(shopType(area, types.getLongValue(j), interested));
            }
            nature.put("shopTypeList", shopTypeList);
            natures.add(nature);
        }
        data.put("natures", natures);
        data.put("interestedOccList", interestedOccList);
        return Store.ok(data);
    }

    private static JSONObject interested(Store store, Store.Session s, JSONObject body) {
        JSONObject area = area(store);
        JSONArray ids = body.getJSONArray("likeGraIds");
        JSONArray kept = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            if (!area.getJSONObject("grades").containsKey(ids.getString(i))) {
                return Store.reply(-1, "职业不存在", null);
            }
            if (!kept.contains(ids.getLongValue(i))) {
                kept.add(ids.getLongValue(i));
            }
        }
        area.getJSONObject("interested").put(userId(s), kept);
        return Store.ok(null);
    }

    private static JSONObject graExtract(Store store, JSONObject body) {
        JSONObject area = area(store);
        JSONObject occupation = occupation(area, body.getLongValue("occId"));
        if (occupation == null || occupation.getLongValue("shopTypeId") != body.getLongValue("shopTypeId")) {
            return Store.reply(-1, "职业不存在", null);
        }
        JSONArray data = new JSONArray();
        JSONArray grades = occupation.getJSONArray("grades");
        for (int i = 0; i < grades.size(); i++) {
            JSONObject grade = area.getJSONObject("grades").getJSONObject(grades.getString(i));
            JSONObject bean = new JSONObject(true);
            bean.put("graId", grade.getIntValue("graId"));
            bean.put("graName", grade.getString("graName"));
            bean.put("graDesc", grade.getString("graDesc"));
            bean.put("graIcon", grade.getString("graIcon"));
            bean.put("graExtractList", grade.getJSONArray("extract"));
            data.add(bean);
        }
        return Store.ok(data);
    }

    private static JSONObject graPaper(Store store, JSONObject body) {
        JSONObject grade = area(store).getJSONObject("grades").getJSONObject(body.getString("graId"));
        if (grade == null) {
            return Store.reply(-1, "职业不存在", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("graId", grade.getIntValue("graId"));
        JSONArray paper = new JSONArray();
        for (int i = 0; i < grade.getJSONArray("paper").size(); i++) {
            paper.add(Store.fileUrl(grade.getJSONArray("paper").getString(i)));
        }
        data.put("paper", paper);
        data.put("graPosterList", grade.getJSONArray("posters"));
        return Store.ok(data);
    }

    /**
     * The answers to a grade's questions: each answered in its type's form (options "0"/"2" one
     * sign, "1" one or more, "3" text, "4" the key of an uploaded photo). The submission waits for
     * review, and the home panel shows the review ("1") when it asked for the certification ("0").
     */
    private static JSONObject saveGraCheck(Store store, Store.Session s, JSONObject body) {
        JSONObject area = area(store);
        JSONObject grade = area.getJSONObject("grades").getJSONObject(body.getString("graId"));
        if (grade == null) {
            return Store.reply(-1, "职业不存在", null);
        }
        JSONArray list = body.getJSONArray("questionList");
        JSONArray questions = grade.getJSONArray("extract");
        JSONArray answers = new JSONArray();
        for (int i = 0; i < questions.size(); i++) {
            JSONObject question = questions.getJSONObject(i);
            JSONArray answer = null;
            for (int j = 0; list != null && j < list.size(); j++) {
                if (list.getJSONObject(j).getLongValue("questionId") == question.getLongValue("questionId")) {
                    answer = list.getJSONObject(j).getJSONArray("answer");
                }
            }
            String type = question.getString("type");
            if (answer == null || answer.isEmpty() || answer.getString(0) == null || answer.getString(0).trim().isEmpty()
                    || (!"1".equals(type) && answer.size() > 1)) {
                return Store.reply(-1, "请完成所有选项", null);
            }
            JSONObject saved = new JSONObject(true);
            saved.put("questionId", question.getLongValue("questionId"));
            saved.put("type", type);
            if ("3".equals(type)) {
                saved.put("answer", answer);
            } else if ("4".equals(type)) {
                if (!store.files.containsKey(answer.getString(0))) {
                    return Store.reply(-1, "图片未上传", null);
                }
                JSONArray urls = new JSONArray();
                urls.add(Store.fileUrl(answer.getString(0)));
                saved.put("answer", urls);
            } else {
                for (int k = 0; k < answer.size(); k++) {
                    if (!hasSign(question, answer.getString(k))) {
                        return Store.reply(-1, "选项不存在", null);
                    }
                }
                saved.put("answer", answer);
            }
            answers.add(saved);
        }
        JSONObject check = new JSONObject(true);
        check.put("graId", grade.getIntValue("graId"));
        check.put("graName", grade.getString("graName"));
        check.put("status", "1");
        check.put("answers", answers);
        perUser(area, "graChecks", s).put(grade.getString("graId"), check);
        JSONObject home = s.user.getJSONObject("home");
        if ("0".equals(home.getString("bottomStatus"))) {
            home.put("bottomStatus", "1");
        }
        return Store.ok(null);
    }

    private static boolean hasSign(JSONObject question, String sign) {
        JSONArray options = question.getJSONArray("optionContent");
        for (int i = 0; options != null && i < options.size(); i++) {
            if (options.getJSONObject(i).getString("sign").equals(sign)) {
                return true;
            }
        }
        return false;
    }
}
