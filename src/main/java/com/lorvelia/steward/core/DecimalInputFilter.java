/*
 * Limits typed text to a decimal amount with at most eight integer digits after leading zeros and
 * at most two digits after a single decimal point, and turns a '.' typed into an empty field into
 * "0.". filter rebuilds the inserted text one character at a time. It checks each character
 * against the field as it would read with the characters kept so far, and returns only the
 * accepted ones.
 */
package com.lorvelia.steward.core;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Collects the accepted characters; InputFilter puts the returned text in place of the
        // source, so an empty result drops the whole insertion.
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<source.length();i++){
            char c=source.charAt(i);
            switch(c){
                case '.':
                    if(dest.length()==0&&i==0){
                        sb.append("0.");
                    }else if(indexOfChar('.',dest)==-1&&indexOfChar('.',sb)==-1&&dest.length()-dstart<3) {//小数点之后只保留两位
                        sb.append(c);
                    }
                    break;
                default:
                    // The candidate text holds the earlier kept characters at dstart, so
                    // isAcceptable measures the field as it would be once this character lands at
                    // dstart plus their count.
                    CharSequence text=new StringBuilder(dest).insert(dstart,sb);
                    if(isAcceptable(c,text,dstart+sb.length())){
                        sb.append(c);
                    }
            }

        }
        return sb.toString();
    }

    /**
     * 是否可接受在dstart处插入字符c
     * @param dstart  插入点的位置
     */
    private boolean isAcceptable(char c,CharSequence dest,int dstart){
        boolean isAcceptable=true;
        int posColon=indexOfChar('.',dest);
        int destLength=dest.length();
        if(posColon==-1){//没有.
            // A ninth significant digit is refused: "12345678" counts 8 and blocks more digits,
            // while "00123" counts only 3.
            if(destLength-indexOfFirstNonZero(dest)>=8){//去掉前导0后最多8位
                isAcceptable=false;
            }
        }else{
            if(dstart>posColon){//光标后的小数部分
                // Two decimals already present: in "1.25" the length 4 minus the point index 1
                // gives 3, so a third decimal is refused.
                if(destLength-posColon>=3){
                    isAcceptable=false;
                }
            }else{//在小数之前输入
                // Counts only the digits between the first non-zero character and the point; '.'
                // itself counts as non-zero, so "0.5" gives 1 - 1 = 0.
                if(posColon-indexOfFirstNonZero(dest)>=8){//去掉前导0后最多8位
                    isAcceptable=false;
                }
            }
        }
        return isAcceptable;
    }

    public int indexOfFirstNonZero(CharSequence dest){
        for(int i=0;i<dest.length();i++){
            if(dest.charAt(i)!='0'){
                return i;
            }
        }
        // Returns the length when the text is empty or all '0', which makes the significant-digit
        // count 0.
        return dest.length();
    }

    public int indexOfChar(char c,CharSequence dest){
        for(int i=0;i<dest.length();i++){
            if(dest.charAt(i)==c){
                return i;
            }
        }
        // -1 means no match, which filter and isAcceptable read as "no decimal point yet".
        return -1;
    }

}
