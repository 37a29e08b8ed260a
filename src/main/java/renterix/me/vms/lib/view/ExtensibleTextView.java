/*
 * A TextView that captures its text on the first draw that has text. If the laid-out text spans
 * more than trimColumn lines, it builds a shortened copy ending in "..." and shows that copy by
 * default. setTrim switches between the shortened and the full text, and the view given to setView
 * is made visible only when shortening happened.
 */
package renterix.me.vms.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import renterix.me.vms.lib.R;

/**
 * @description 该类对超出控件高度的文字进行截断，并且如果点击了“点击查看更多”，
 *              则功能类似与扩展TextView。
 *              使用时需使用“trimColumn”属性标明要截断的行数，还用setView()
 *              指定显示“点击查看更多”的View。
 */
public class ExtensibleTextView extends TextView {
	private static final String ELLIPSE = "...";
	private static final int ELLIPSE_LENGTH = ELLIPSE.length();
	private boolean trimmed = true;
	private View toggleView;
	private CharSequence originalText;
	private CharSequence trimmedText;
	private BufferType bufferType;
	private int trimColumn;

	public ExtensibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ExtensibleTextView);
		// Defaults to 3 lines when the trimColumn attribute is absent.
		trimColumn = typedArray.getInt(R.styleable.ExtensibleTextView_trimColumn, 3);
		typedArray.recycle();
	}

	/**
	 * trimmed starts true, so the first call shows the full text.
	 */
	public void setTrim() {
		trimmed = !trimmed;
		refreshText();
	}

	private void refreshText() {
		super.setText(getDisplayableText(), bufferType);
	}

	private CharSequence getDisplayableText() {
		return trimmed ? trimmedText : originalText;
	}

	/**
	 * @description 该方法判断文字是否超出trimColumn参数(截断行数)，如果超出则截断，
	 *              否则就显示原文。
	 * @param text
	 *            控件中显示的实际文字
	 * @return CharSequence
	 */
	private CharSequence trimText(CharSequence text) {
		final int lineCount = getLineCount();
		CharSequence newText = originalText;
		if((newText!=null)&&(lineCount > trimColumn)) {
			// Estimates the cut from the average number of characters per line. With 300
			// characters over 10 lines and trimColumn 3, the cut is 90, so the first 87 characters
			// plus "..." are kept.
			final int cutedTextLength = (newText.length() / lineCount) * trimColumn;
			if (toggleView != null) {
				toggleView.setVisibility(View.VISIBLE);
			}
			int start = Math.max(0, cutedTextLength-ELLIPSE_LENGTH);
			SpannableStringBuilder ssb = new SpannableStringBuilder(newText, 0, start).append(ELLIPSE);
			newText=ssb;
		}else{
			if (toggleView != null) {
				toggleView.setVisibility(View.GONE);
			}
		}
		return newText;	
	}

	public CharSequence getOriginalText() {
		return originalText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Runs only until non-empty text has been captured, because getLineCount needs laid-out
		// text. refreshText causes another draw, and that draw skips this block because
		// originalText is then set.
		if (originalText == null || TextUtils.isEmpty(originalText)) {
			originalText = getText();
			trimmedText = trimText(originalText);
			refreshText();
		}
		super.onDraw(canvas);
	}

	public boolean isTrimmed() {
		return trimmed;
	}

	public View getView() {
		return toggleView;
	}

	public void setView(View view) {
		this.toggleView = view;
	}
}
