/*
 * Turns bracketed text tokens in a string into inline emoji images. Three static lists pair each
 * token text with a small icon resource name and a drawable id. initIconMaps flattens them into
 * two text-to-name maps: one holds the small names, the other holds names whose last character is
 * swapped for 'm'. buildSpannable scans the text with a bracket pattern, and replaceWithImages
 * looks each token up in whichever map the caller passes, resolves the name to a drawable at run
 * time and sets an ImageSpan over the token. getInstance rebuilds both maps on every call before
 * it returns the shared instance.
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.EmojiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    /**
     * Each list is built once in the static block below, in display order. Each entry holds a
     * small icon name ending in "_s", a drawable id and the bracketed text it stands for.
     * classicEmojis is created at its declaration, which runs before the static block that fills
     * it, since field initializers and static blocks run in source order.
     */
    public static List<EmojiItem> classicEmojis = new ArrayList<EmojiItem>();
    public static List<EmojiItem> extraEmojis;
    public static List<EmojiItem> extendedEmojis;
    /**
     * Both maps stay null until initIconMaps runs, and each run replaces them with new objects, so
     * a reference taken earlier keeps pointing at the old map. Keys are token texts such as
     * "[OK]". A text found in more than one list keeps the name from the list read last.
     */
    public static HashMap<String, String> smallIconNames;
    public static HashMap<String, String> mediumIconNames;

    static {
        classicEmojis.add(new EmojiItem("emoji_weixiao_s", R.drawable.emoji_weixiao_l, "[微笑]"));
        classicEmojis.add(new EmojiItem("emoji_yukuai_s", R.drawable.emoji_yukuai_l, "[愉快]"));
        classicEmojis.add(new EmojiItem("emoji_ciya_s", R.drawable.emoji_ciya_l, "[呲牙]"));
        classicEmojis.add(new EmojiItem("emoji_haixiu_s", R.drawable.emoji_haixiu_l, "[害羞]"));
        classicEmojis.add(new EmojiItem("emoji_se_s", R.drawable.emoji_se_l, "[色]"));
        classicEmojis.add(new EmojiItem("emoji_feiwen_s", R.drawable.emoji_feiwen_l, "[飞吻]"));
        classicEmojis.add(new EmojiItem("emoji_fadai_s", R.drawable.emoji_fadai_l, "[发呆]"));
        classicEmojis.add(new EmojiItem("emoji_huaixiao_s", R.drawable.emoji_huaixiao_l, "[坏笑]"));
        classicEmojis.add(new EmojiItem("emoji_tiaopi_s", R.drawable.emoji_tiaopi_l, "[调皮]"));
        classicEmojis.add(new EmojiItem("emoji_nanguo_s", R.drawable.emoji_nanguo_l, "[难过]"));
        classicEmojis.add(new EmojiItem("emoji_liuhan_s", R.drawable.emoji_liuhan_l, "[流汗]"));
        classicEmojis.add(new EmojiItem("emoji_ganga_s", R.drawable.emoji_ganga_l, "[尴尬]"));
        classicEmojis.add(new EmojiItem("emoji_lenghan_s", R.drawable.emoji_lenghan_l, "[冷汗]"));
        classicEmojis.add(new EmojiItem("emoji_kelian_s", R.drawable.emoji_kelian_l, "[可怜]"));
        classicEmojis.add(new EmojiItem("emoji_liulei_s", R.drawable.emoji_liulei_l, "[流泪]"));
        classicEmojis.add(new EmojiItem("emoji_jingya_s", R.drawable.emoji_jingya_l, "[惊讶]"));
        classicEmojis.add(new EmojiItem("emoji_jingkong_s", R.drawable.emoji_jingkong_l, "[惊恐]"));
        classicEmojis.add(new EmojiItem("emoji_shengqi_s", R.drawable.emoji_shengqi_l, "[生气]"));
        classicEmojis.add(new EmojiItem("emoji_fanu_s", R.drawable.emoji_fanu_l, "[发怒]"));
        classicEmojis.add(new EmojiItem("emoji_shui_s", R.drawable.emoji_shui_l, "[睡]"));
        classicEmojis.add(new EmojiItem("emoji_bizui_s", R.drawable.emoji_bizui_l, "[闭嘴]"));
        classicEmojis.add(new EmojiItem("emoji_aixin_s", R.drawable.emoji_aixin_l, "[爱心]"));
        classicEmojis.add(new EmojiItem("emoji_xinsui_s", R.drawable.emoji_xinsui_l, "[心碎]"));
        classicEmojis.add(new EmojiItem("emoji_bianbian_s", R.drawable.emoji_bianbian_l, "[便便]"));
        classicEmojis.add(new EmojiItem("emoji_qiang_s", R.drawable.emoji_qiang_l, "[强]"));
        classicEmojis.add(new EmojiItem("emoji_ruo_s", R.drawable.emoji_ruo_l, "[弱]"));
        classicEmojis.add(new EmojiItem("emoji_ok_s", R.drawable.emoji_ok_l, "[OK]"));
        classicEmojis.add(new EmojiItem("emoji_quantou_s", R.drawable.emoji_quantou_l, "[拳头]"));
        classicEmojis.add(new EmojiItem("emoji_shengli_s", R.drawable.emoji_shengli_l, "[胜利]"));
        classicEmojis.add(new EmojiItem("emoji_kulou_s", R.drawable.emoji_kulou_l, "[骷髅]"));
        classicEmojis.add(new EmojiItem("emoji_wen_s", R.drawable.emoji_wen_l, "[吻]"));
        classicEmojis.add(new EmojiItem("emoji_huo_s", R.drawable.emoji_huo_l, "[火]"));

        extraEmojis = new ArrayList<EmojiItem>();
        extraEmojis.add(new EmojiItem("emoji_anwei_s", R.drawable.emoji_anwei_l, "[安慰]"));
        extraEmojis.add(new EmojiItem("emoji_xiuxiu_s", R.drawable.emoji_xiuxiu_l, "[羞羞]"));
        extraEmojis.add(new EmojiItem("emoji_daku_s", R.drawable.emoji_daku_l, "[大哭]"));
        extraEmojis.add(new EmojiItem("emoji_chongjing_s", R.drawable.emoji_chongjing_l, "[憧憬]"));
        extraEmojis.add(new EmojiItem("emoji_haipi_s", R.drawable.emoji_haipi_l, "[嗨皮]"));
        extraEmojis.add(new EmojiItem("emoji_miyan_s", R.drawable.emoji_miyan_l, "[眯眼]"));
        extraEmojis.add(new EmojiItem("emoji_fennu_s", R.drawable.emoji_fennu_l, "[愤怒]"));
        extraEmojis.add(new EmojiItem("emoji_aiai_s", R.drawable.emoji_aiai_l, "[爱爱]"));
        extraEmojis.add(new EmojiItem("emoji_yun_s", R.drawable.emoji_yun_l, "[晕]"));
        extraEmojis.add(new EmojiItem("emoji_baobao_s", R.drawable.emoji_baobao_l, "[抱抱]"));
        extraEmojis.add(new EmojiItem("emoji_maimeng_s", R.drawable.emoji_maimeng_l, "[卖萌]"));
        extraEmojis.add(new EmojiItem("emoji_tanqi_s", R.drawable.emoji_tanqi_l, "[叹气]"));
        extraEmojis.add(new EmojiItem("emoji_gaoxing_s", R.drawable.emoji_gaoxing_l, "[高兴]"));
        extraEmojis.add(new EmojiItem("emoji_jingdai_s", R.drawable.emoji_jingdai_l, "[惊呆]"));
        extraEmojis.add(new EmojiItem("emoji_ku_s", R.drawable.emoji_ku_l, "[酷]"));
        extraEmojis.add(new EmojiItem("emoji_faner_s", R.drawable.emoji_faner_l, "[犯二]"));
        extraEmojis.add(new EmojiItem("emoji_duzui_s", R.drawable.emoji_duzui_l, "[嘟嘴]"));
        extraEmojis.add(new EmojiItem("emoji_zhuakuang_s", R.drawable.emoji_zhuakuang_l, "[抓狂]"));
        extraEmojis.add(new EmojiItem("emoji_yiwen_s", R.drawable.emoji_yiwen_l, "[疑问]"));
        extraEmojis.add(new EmojiItem("emoji_zaijian_s", R.drawable.emoji_zaijian_l, "[再见]"));
        extraEmojis.add(new EmojiItem("emoji_jianxixi_s", R.drawable.emoji_jianxixi_l, "[贱兮兮]"));
        extraEmojis.add(new EmojiItem("emoji_chouchou_s", R.drawable.emoji_chouchou_l, "[臭臭]"));
        extraEmojis.add(new EmojiItem("emoji_fanxing_s", R.drawable.emoji_fanxing_l, "[反省]"));
        extraEmojis.add(new EmojiItem("emoji_jianxiao_s", R.drawable.emoji_jianxiao_l, "[奸笑]"));
        extraEmojis.add(new EmojiItem("emoji_bishi_s", R.drawable.emoji_bishi_l, "[鄙视]"));
        extraEmojis.add(new EmojiItem("emoji_dianzan_s", R.drawable.emoji_dianzan_l, "[点赞]"));
        extraEmojis.add(new EmojiItem("emoji_huaxin_s", R.drawable.emoji_huaxin_l, "[花心]"));
        extraEmojis.add(new EmojiItem("emoji_mengmeng_s", R.drawable.emoji_mengmeng_l, "[萌萌]"));
        extraEmojis.add(new EmojiItem("emoji_tu_s", R.drawable.emoji_tu_l, "[吐]"));
        extraEmojis.add(new EmojiItem("emoji_wabi_s", R.drawable.emoji_wabi_l, "[挖鼻]"));
        extraEmojis.add(new EmojiItem("emoji_guai_s", R.drawable.emoji_guai_l, "[乖]"));
        extraEmojis.add(new EmojiItem("emoji_dihan_s", R.drawable.emoji_dihan_l, "[滴汗]"));

        extendedEmojis = new ArrayList<EmojiItem>();
        extendedEmojis.add(new EmojiItem("emoji_aiai3_s", R.drawable.emoji_aiai3_l, "[爱爱3]"));
        extendedEmojis.add(new EmojiItem("emoji_call3_s", R.drawable.emoji_call3_l, "[呼叫3]"));
        extendedEmojis.add(new EmojiItem("emoji_chibaole3_s", R.drawable.emoji_chibaole3_l, "[吃饱了3]"));
        extendedEmojis.add(new EmojiItem("emoji_chouchou3_s", R.drawable.emoji_chouchou3_l, "[臭臭3]"));
        extendedEmojis.add(new EmojiItem("emoji_fanxing3_s", R.drawable.emoji_fanxing3_l, "[烦心3]"));
        extendedEmojis.add(new EmojiItem("emoji_gaoxing3_s", R.drawable.emoji_gaoxing3_l, "[高兴3]"));
        extendedEmojis.add(new EmojiItem("emoji_gua3_s", R.drawable.emoji_gua3_l, "[乖3]"));
        extendedEmojis.add(new EmojiItem("emoji_haipi3_s", R.drawable.emoji_haipi3_l, "[嗨皮3]"));
        extendedEmojis.add(new EmojiItem("emoji_hecha3_s", R.drawable.emoji_hecha3_l, "[喝茶3]"));
        extendedEmojis.add(new EmojiItem("emoji_hunluan3_s", R.drawable.emoji_hunluan3_l, "[混乱3]"));
        extendedEmojis.add(new EmojiItem("emoji_iamaking3_s", R.drawable.emoji_iamaking3_l, "[我是3]"));
        extendedEmojis.add(new EmojiItem("emoji_icanfly3_s", R.drawable.emoji_icanfly3_l, "[我飞3]"));
        extendedEmojis.add(new EmojiItem("emoji_jiaoxun3_s", R.drawable.emoji_jiaoxun3_l, "[教训3]"));
        extendedEmojis.add(new EmojiItem("emoji_koushao3_s", R.drawable.emoji_koushao3_l, "[口哨3]"));
        extendedEmojis.add(new EmojiItem("emoji_ku3_s", R.drawable.emoji_ku3_l, "[酷3]"));
        extendedEmojis.add(new EmojiItem("emoji_leng3_s", R.drawable.emoji_leng3_l, "[冷3]"));
        extendedEmojis.add(new EmojiItem("emoji_liulei3_s", R.drawable.emoji_liulei3_l, "[流泪3]"));
        extendedEmojis.add(new EmojiItem("emoji_maimeng3_s", R.drawable.emoji_maimeng3_l, "[卖萌3]"));
        extendedEmojis.add(new EmojiItem("emoji_meigui3_s", R.drawable.emoji_meigui3_l, "[玫瑰3]"));
        extendedEmojis.add(new EmojiItem("emoji_mengmeng3_s", R.drawable.emoji_mengmeng3_l, "[萌萌3]"));
        extendedEmojis.add(new EmojiItem("emoji_miyan3_s", R.drawable.emoji_miyan3_l, "[眯眼3]"));
        extendedEmojis.add(new EmojiItem("emoji_qingan3_s", R.drawable.emoji_qingan3_l, "[请安3]"));
        extendedEmojis.add(new EmojiItem("emoji_shanguang3_s", R.drawable.emoji_shanguang3_l, "[闪光3]"));
        extendedEmojis.add(new EmojiItem("emoji_shengqi3_s", R.drawable.emoji_shengqi3_l, "[生气3]"));
        extendedEmojis.add(new EmojiItem("emoji_woyun3_s", R.drawable.emoji_woyun3_l, "[我晕3]"));
        extendedEmojis.add(new EmojiItem("emoji_xiao3_s", R.drawable.emoji_xiao3_l, "[笑3]"));
        extendedEmojis.add(new EmojiItem("emoji_xiaosa3_s", R.drawable.emoji_xiaosa3_l, "[潇洒3]"));
        extendedEmojis.add(new EmojiItem("emoji_xingfu3_s", R.drawable.emoji_xingfu3_l, "[幸福3]"));
        extendedEmojis.add(new EmojiItem("emoji_yaoyao3_s", R.drawable.emoji_yaoyao3_l, "[要要3]"));
        extendedEmojis.add(new EmojiItem("emoji_zunming3_s", R.drawable.emoji_zunming3_l, "[遵命3]"));
        extendedEmojis.add(new EmojiItem("emoji_zuogongke_s", R.drawable.emoji_zuogongke_l, "[做功课3]"));
    }

    private EmojiManager() {

    }

    private static EmojiManager instance;

    /**
     * initIconMaps is called before the null check, so the maps are rebuilt from the lists on
     * every call, not only the first. The instance itself is created once and then shared.
     */
    public static EmojiManager getInstance() {
        initIconMaps();
        if (instance == null)
            instance = new EmojiManager();
        return instance;
    }

    /**
     * Sets at most one ImageSpan per call and then recurses for the rest of the text, so one stack
     * frame is added for each token that gets an image. start is the offset below which tokens
     * were already handled. Each call builds a fresh matcher that scans from offset 0 and skips
     * matches that begin before start. A token is left as plain text and the scan goes on when it
     * is missing from map, maps to an empty name, or its name resolves to no drawable.
     */
    private void replaceWithImages(Context context, SpannableString spannableString, Pattern pattern, int start, HashMap<String, String> map) {
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String token = matcher.group();
            // Passes over tokens an earlier frame already covered; for example, with start 6 a
            // match at offset 2 is skipped.
            if (matcher.start() < start) {
                continue;
            }
            String iconName = map.get(token);
            // TextUtils.isEmpty covers both a token absent from map (null) and an empty name.
            if (TextUtils.isEmpty(iconName)) {
                continue;
            }
            // getIdentifier looks the drawable up by name in this app's package and returns 0 when
            // no such resource exists, which leaves the token as text.
            int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (resId != 0) {
                // The bitmap is decoded from the resource anew for every matched token.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // The span covers exactly the matched characters; in "hi[OK]" the match starts at
                // 2 with length 4, so end is 6.
                int end = matcher.start() + token.length();
                spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Recurses only while text remains after the token: in "hi[OK]" end is 6, which
                // equals the length of 6, so no deeper call is made.
                if (end < spannableString.length()) {
                    replaceWithImages(context, spannableString, pattern, end, map);
                }
                // Ends this frame's loop because the recursive call has already scanned everything
                // after end; going on here would find the same later tokens again and span them a
                // second time.
                break;
            }
        }
    }

    /**
     * Rebuilds both maps from scratch on each call by walking the three lists in order: classic,
     * extra, then extended.
     */
    public static void initIconMaps() {
        smallIconNames = new HashMap<String, String>();
        mediumIconNames = new HashMap<String, String>();
        for (int i = 0; i < classicEmojis.size(); i++) {
            EmojiItem emojiItem = classicEmojis.get(i);
            smallIconNames.put(emojiItem.getText(), emojiItem.getIconName());
            // Drops the last character of the small name and appends 'm', so "emoji_ok_s" gives
            // "emoji_ok_m". Whether a drawable by that name exists is only checked later, by
            // getIdentifier in replaceWithImages.
            String mediumIconName = emojiItem.getIconName().substring(0, emojiItem.getIconName().length() - 1) + "m";
            mediumIconNames.put(emojiItem.getText(), mediumIconName);
        }
        for (int i = 0; i < extraEmojis.size(); i++) {
            EmojiItem emojiItem = extraEmojis.get(i);
            smallIconNames.put(emojiItem.getText(), emojiItem.getIconName());
            String mediumIconName = emojiItem.getIconName().substring(0, emojiItem.getIconName().length() - 1) + "m";
            mediumIconNames.put(emojiItem.getText(), mediumIconName);
        }
        for (int i = 0; i < extendedEmojis.size(); i++) {
            EmojiItem emojiItem = extendedEmojis.get(i);
            smallIconNames.put(emojiItem.getText(), emojiItem.getIconName());
            String mediumIconName = emojiItem.getIconName().substring(0, emojiItem.getIconName().length() - 1) + "m";
            mediumIconNames.put(emojiItem.getText(), mediumIconName);
        }
    }

    /**
     * The map chooses the icon names, for example smallIconNames or mediumIconNames. The text
     * itself is never changed; only spans are added. Any exception from the scan, including one
     * caused by a null map, is swallowed, and the string is returned with whatever spans were set
     * before it.
     */
    public SpannableString buildSpannable(Context context, String str, HashMap<String, String> map) {
        SpannableString spannableString = new SpannableString(str);
        // Matches '[' followed by one or more characters other than ']' and then ']'. A '[' inside
        // the brackets is part of the match, so in "[x[OK]" all six characters form one token,
        // which none of the lists hold. Empty brackets "[]" never match.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            replaceWithImages(context, spannableString, pattern, 0, map);
        } catch (Exception e) {

        }
        return spannableString;
    }
}
