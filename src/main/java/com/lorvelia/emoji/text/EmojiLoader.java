/*
 * Loads the emoji set from the asset "emoji.txt", keeps lines that match a drawable in the app
 * package, and splits the result into pages of 20 emoji plus a backspace key. All loading happens
 * in the first getInstance call. The static pages list and code-to-resource map are filled only
 * then; getResId serves lookups while scanning text, and getPages serves the keyboard grid.
 * parseLines turns stored recent entries back into Emoji.
 */
package com.lorvelia.emoji.text;

import android.content.Context;
import android.util.SparseIntArray;

import com.lorvelia.emoji.R;
import com.lorvelia.emoji.model.Emoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;




public class EmojiLoader {


    private static EmojiLoader instance;
    private static final List<List<Emoji>> pages = new ArrayList();
    /**
     * Filled while parsing; SparseIntArray.get returns 0 for an unknown code, which callers read
     * as no emoji.
     */
    private static final SparseIntArray codeToRes = new SparseIntArray();

    public static synchronized EmojiLoader getInstance(Context context){
        if(instance == null) instance = new EmojiLoader(context);
        return instance;
    }

    private EmojiLoader(Context context){
        buildPages(context);
    }

    private void buildPages(Context context){

        List<Emoji> emjs = loadEmojis(context);
        // totals rounds up (at least one page), so 45 emojis give 3 pages of 20, 20 and 5 entries.
        int page = emjs.size()/20;
        int totals = (page > 0 && emjs.size()%20 == 0) ? page : page+1;
        for(int i=0;i<totals;i++)
        pages.add(buildPage(emjs,i,20));

    }

    /**
     * Copies items from pageNumber*pageSize up to the next page start or the list end; e.g. page 2
     * of 45 items copies items 40 to 44.
     */
    private List<Emoji> buildPage(List<Emoji> emojs,int pageNumber,int pageSize){

        int index,last;
        index = pageNumber*pageSize;
        last = index+pageSize;
        last = last>emojs.size()?emojs.size():last;
        List<Emoji> page = new ArrayList<>();
        page.addAll(emojs.subList(index,last));

        // Blank Emoji objects (resource id 0) pad a short page to pageSize so grid cells keep
        // their places; after padding every page reaches pageSize, so each page ends with 21
        // entries.
        if(page.size() < pageSize) {
            for(int i=page.size();i<pageSize;i++){
                page.add(new Emoji());
            }
        }
        // every full page ends with a backspace key
        if(page.size() == pageSize) {
            Emoji backSpace = new Emoji();
            backSpace.setResId(R.drawable.emoji_back_n);
            page.add(backSpace);
        }
        return page;
    }

    private List<Emoji> loadEmojis(Context context) {
        List<String> lines = readLines(context);
        return parseEmojiLines(lines, context);
    }

    /**
     * Reads every asset line as UTF-8; on IOException it returns null, which parseEmojiLines
     * passes on unchanged.
     */
    public List<String> readLines(Context context) {
        List<String> lines = null;
        InputStream stream = null;
        try {
            lines = new ArrayList<>();

            stream = context.getResources().getAssets().open("emoji.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
            String line = reader.readLine();

            while (line != null){
                lines.add(line);
                line = reader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
            lines = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return lines;
    }

    /**
     * Lines have the form "name.ext,hexcode"; e.g. "smile.png,1f604" gives file name "smile" and
     * code 0x1F604. Lines with no matching drawable are dropped, and an exception skips only its
     * own line.
     */
    private List<Emoji> parseEmojiLines(List<String> lines, Context context) {

        if(lines == null)
            return null;

        List<Emoji> emjs = new ArrayList<>();

            for(String line:lines){
                try{

                String[] split = line.split(",");
                // A name without a dot throws here, and only that line is skipped.
                String fileName = split[0].substring(0,split[0].lastIndexOf("."));
                // getIdentifier returns 0 when this package has no drawable with that name.
                int resId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

                if (resId != 0) {
                    Emoji emj = new Emoji();
                    emj.setResId(resId);
                    emj.setCode(Integer.parseInt(split[1],16));
                    emj.setFileName(fileName);
                    codeToRes.put(emj.getCode(),emj.getResId());
                    emjs.add(emj);
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        return emjs;

    }

    /**
     * Reads entries in the "fileName@text" form that PrefsRecentStore writes; the code stays
     * unset. Because the catch wraps the whole loop, one failing line ends parsing, and the
     * entries found before it are still returned.
     */
    public List<Emoji> parseLines(List<String> lines, Context context) {

        if(lines == null)
            return null;

        List<Emoji> emjs = new ArrayList<>();
        try{

            for(String line:lines){

                String[] split = line.split("@");
                int resId = context.getResources().getIdentifier(split[0], "drawable", context.getPackageName());

                if (resId != 0) {
                    Emoji emj = new Emoji();
                    emj.setResId(resId);
                    emj.setText(split[1]);
                    emj.setFileName(split[0]);
                    emjs.add(emj);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return emjs;
    }

    public int getResId(int code){
        return codeToRes.get(code);
    }

    public List<List<Emoji>> getPages() {
        return pages;
    }
}
