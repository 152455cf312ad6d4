/*
 * Converts four-byte UTF-8 characters such as emoji into sign strings from the EmojiUtil maps, and
 * converts those signs back. check walks the UTF-8 bytes by their lead byte and joins each
 * four-byte character it finds with "split". emoji2hbsign replaces each found character with its
 * mapped sign, or removes it when no sign is mapped. hbsign2emoji looks up the five characters
 * after each "%%" and turns the key back into an emoji or a placeholder.
 */
package com.lanberix.huabar.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.apache.commons.lang.CharUtils;

public class FourBytesCheck {
	/**
	 * 找出字符串中的四字节字符(emoji),以"split"连接;没有则返回null
	 */
	public static StringBuffer check(String state) throws UnsupportedEncodingException{
		StringBuffer sb = null;
		int i = 0;
		// The lead byte gives each character's length, following UTF-8: 0xxxxxxx is 1 byte,
		// 110xxxxx is 2, 1110xxxx is 3 and 11110xxx is 4.
		byte[] strArray = state.getBytes("UTF-8");
		while(i< strArray.length){
			byte firstByte = strArray[i];
			// Casting a negative byte to char gives a large value, so only lead bytes from 0 to
			// 127 count as ASCII.
			if(CharUtils.isAscii((char)firstByte)){
				byte[] temp ={firstByte} ;
				String str = new String(temp);
				i++;
				str = null;
			}
			
			if((firstByte & 0xe0) == 0xc0){
				byte[] temp ={firstByte,strArray[i+1]} ;
				String str = new String(temp);
				i += 2;
				str = null;
			}
			
			if((firstByte & 0xf0) == 0xe0){
				byte[] temp ={firstByte,strArray[i+1],strArray[i+2]} ;
				String str = new String(temp);
				i += 3;
				str = null;
			}
			
			if((firstByte & 0xf8) == 0xf0){
				byte[] temp ={firstByte,strArray[i+1],strArray[i+2],strArray[i+3]} ;
				String str = new String(temp);
				String emoji = str;
				if(sb == null){
					sb = new StringBuffer();
				}else{
					sb.append("split");
				}
				sb.append(emoji);
				
				i += 4;
				str = null;
			}
		}
		return sb;
		
	}
	
	public static String emoji2hbsign(String state){
		StringBuffer sb = null;
		try {
			sb = check(state);
		} catch (UnsupportedEncodingException e) {
			sb = null;
		}
		if(null == sb){
			return state;
		}else{
			// Each character found is replaced on its own, and unmapped ones are removed.
			String ss[] = sb.toString().split("split");
						
			for(String s :ss){
				
				state = state.replace(s, (null == EmojiUtil.emoji2hbsign.get(s)? "" : EmojiUtil.emoji2hbsign.get(s)));
			}
			
			return state.replace(sb.toString(), null == EmojiUtil.emoji2hbsign.get(sb.toString()) ?  "" : EmojiUtil.emoji2hbsign.get(sb.toString()));
		}
	}
	
	public static String hbsign2emoji(String src){
		if(null == src){
			return null;
		}else{
			// For "hi%%abcde!" the pieces are "hi" and "abcde!", so the lookup key is "(%%abcde".
			// Pieces shorter than five characters are left alone.
			String[] strings = src.split("%%");
			if(strings.length > 1){
				// Starts at 1 because piece 0 is the text before the first "%%".
				for(int i = 1;i < strings.length;++i){
					if(strings[i].length() >= 5){
						String key = "(%%"+strings[i].substring(0, 5);
						String value = EmojiUtil.hbsign2emoji.get(key);
						// replaceAll takes a regex, so the key must be quoted.
						key = Pattern.quote(key);
						if(null == value){
							value = "[未知表情]";
						}
						src = src.replaceAll(key, value);
					}
				}
			}
			
			return src;
		}
	}
	
}
