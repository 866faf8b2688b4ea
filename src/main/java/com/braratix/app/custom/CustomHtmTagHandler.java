package com.braratix.app.custom;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.Stack;

/**
 * Renders the list tags Html.fromHtml leaves to a handler. Each item starts on a new line,
 * indented with one tab per open list, and is marked with a bullet (ul) or its number (ol).
 * Other unknown tags are dropped with their text kept.
 */
public class CustomHtmTagHandler implements Html.TagHandler {

	/**
	 * The open lists, innermost last: 0 for an unordered list, otherwise the next number of an
	 * ordered list.
	 */
	Stack<Integer> lists = new Stack<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening) {
				lists.push(tag.equalsIgnoreCase("ol") ? 1 : 0);
			} else if (!lists.isEmpty()) {
				lists.pop();
			}
			startLine(output);
		} else if (tag.equalsIgnoreCase("li") && opening) {
			startLine(output);
			for (int i = 0; i < lists.size(); i++) {
				output.append("\t");
			}
			if (lists.isEmpty() || lists.peek() == 0) {
				output.append("\u2022 ");
			} else {
				int number = lists.pop();
				output.append(number + ". ");
				lists.push(number + 1);
			}
		}
	}

	/**
	 * Adds a line break unless the text is empty or already ends with one.
	 */
	private void startLine(Editable output) {
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
