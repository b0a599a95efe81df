/*
 * Shows one page of the guide for the index passed in its "position" argument, reading that index
 * from several parallel string arrays to fill three titles and the page colour. When the page has
 * an example title, a button flips the ViewAnimator to a second face, which prepareExample fills
 * from further arrays indexed by the same position. The back key flips that face away again, and
 * DragableSpace callbacks move the DimsView selection. Touches on the example views stop the
 * hosting GuidePagerActivity's pager from taking the gesture.
 */
package org.fenrovik.iguide;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.lorrobex.oss.android.animation.AnimationFactory;

import java.util.Locale;

import org.fenrovik.iguide.tools.DimsView;
import org.fenrovik.iguide.tools.DragableSpace;

public class GuideFragment extends Fragment 
				implements DragableSpace.OnSpaceListener, View.OnKeyListener, View.OnTouchListener {
	
	private String titles[];
	
	private String[] subtitles;
	
	private String[] texts;

	private String[] colors;
	
	private String[] exampleTitles;
	
	private int position;
	
	private View mainView; 
	
	private View exampleButton;
	
	private ViewAnimator viewAnimator;
	
	private DragableSpace exampleSpace;
	
	private RelativeLayout dimsLayout;
	
	private DimsView dimsView;
	
	/**
	 * Rebuilds the example face on every click before flipping, and hides the button until onKey
	 * flips back and shows it again.
	 */
	private View.OnClickListener onShowExampleClick = new View.OnClickListener() {
		
		public void onClick(View view) {
			prepareExample();
			exampleButton.setVisibility(View.INVISIBLE);
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_example, container, false);
		mainView = view;
		// The root view has to hold focus in touch mode, or the key listener set next would not
		// receive the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(this);
		TextView title1 =(TextView)view.findViewById(R.id.text1);
		TextView title2 =(TextView)view.findViewById(R.id.text2);
		TextView title3 =(TextView)view.findViewById(R.id.text3);
		
		View layout = view.findViewById(R.id.layout);
		
		colors = getResources().getStringArray(R.array.colors);
		titles = getResources().getStringArray(R.array.titles);
		subtitles = getResources().getStringArray(R.array.subtitles);
		texts = getResources().getStringArray(R.array.texts);
		exampleTitles = getResources().getStringArray(R.array.example_titles);
		
		// The arguments must hold "position", and every array read below must have an entry at
		// that index or the lookup throws.
		position = getArguments().getInt("position");
		title1.setText(titles[position].toUpperCase(Locale.getDefault()));
		title2.setText(Html.fromHtml("<u>" + subtitles[position] + "</u>"));
		title3.setText(texts[position]);
		Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(),"PFDinTextCondPro-Bold.ttf");
		Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(),"PFDinTextCondPro-Italic.ttf");
		Typeface tf3 = Typeface.createFromAsset(getActivity().getAssets(),"DINPro-Regular.otf");
		title1.setTypeface(tf1);
		title2.setTypeface(tf2);
		title3.setTypeface(tf3);
		layout.setBackgroundColor(Color.parseColor(colors[position]));
		exampleButton = view.findViewById(R.id.example_button);
		exampleButton.setOnClickListener(onShowExampleClick);
		// An empty example title means the page has no example, so the button is removed from the
		// layout instead of just being hidden.
		exampleButton.setVisibility(exampleTitles[position].equals("") ? View.GONE : View.VISIBLE);
		return view;
	}
	
	/**
	 * Looks up the example views through mainView, so it can only run after onCreateView. It is
	 * also where viewAnimator is first assigned, which isExampleShown depends on.
	 */
	private void prepareExample() {
		String[] exampleSubtitles = getResources().getStringArray(R.array.example_subtitles);
		String[] exampleTexts = getResources().getStringArray(R.array.example_texts);
		TypedArray exampleImages = getResources().obtainTypedArray(R.array.example_images);
		
		viewAnimator = (ViewAnimator) mainView.findViewById(R.id.view_flipper);
		viewAnimator.setOnTouchListener(this);
		exampleSpace = (DragableSpace) mainView.findViewById(R.id.example_space);
		exampleSpace.setOnTouchListener(this);
		exampleSpace.setOnSpaceListener(this);
		dimsLayout = (RelativeLayout) mainView.findViewById(R.id.dims_layout);
		// Builds the indicator inside dimsLayout with a count of 2 and starts it at index 0.
		// onSpaceChanged moves the selection later.
		dimsView = new DimsView(getActivity(),dimsLayout, 2);
		dimsView.selectDim(0);
		
		TextView mtext0 = (TextView) mainView.findViewById(R.id.mtext0);
		TextView mtext1 = (TextView) mainView.findViewById(R.id.mtext1);
		TextView mtext2 = (TextView) mainView.findViewById(R.id.mtext2);
		TextView mtext3 = (TextView) mainView.findViewById(R.id.mtext3);
		
		View exampleLayout = mainView.findViewById(R.id.example_layout);
		ImageView image = (ImageView) mainView.findViewById(R.id.example_image);
		
		mtext0.setText(titles[position].toUpperCase(Locale.getDefault()));
		mtext1.setText(exampleTitles[position].toUpperCase(Locale.getDefault()));
		mtext2.setText(exampleSubtitles[position]);
		mtext3.setText(exampleTexts[position]);
		// If example_images has no resource at this position, the id of its first entry is used,
		// and 0 is used if that is missing too.
		image.setImageResource(exampleImages.getResourceId(position, exampleImages.getResourceId(0, 0)));
		// Recycling must come after both getResourceId calls, because the TypedArray may not be
		// read once recycled.
		exampleImages.recycle();
		
		mtext0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"PFDinTextCondPro-Bold.ttf"));
		mtext1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"PFDinTextCondPro-Bold.ttf"));
		mtext2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"PFDinTextCondPro-Italic.ttf"));
		mtext3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"DINPro-Regular.otf"));
		
		// adding 0xE5000000 to an opaque colour lowers its alpha, making the layout slightly transparent
		exampleLayout.setBackgroundColor(0xE5000000 + Color.parseColor(colors[position]));
		exampleLayout.setOnTouchListener(this);
	}

	/**
	 * DragableSpace reports the index of the space it settled on, and the same index selects the
	 * matching indicator.
	 */
	public void onSpaceChanged(DragableSpace dragableSpace, int id) {
		dimsView.selectDim(id);
	}

	/**
	 * Consumes back only while the example face is showing, flipping back and restoring the
	 * button. Returning false in every other case leaves back to the activity.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isExampleShown()){
			AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
			exampleButton.setVisibility(View.VISIBLE);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * viewAnimator stays null until the first example click, so before that the example always
	 * counts as hidden. Child 0 is the plain page.
	 */
	private boolean isExampleShown() {
		return (viewAnimator != null && viewAnimator.getDisplayedChild() != 0);
	}

	/**
	 * Asks the pager not to intercept the gesture, so dragging inside the example does not swipe
	 * to another page. Returning false lets the touched view still handle the event. This cast
	 * requires the host to be GuidePagerActivity.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		GuidePagerActivity activity = (GuidePagerActivity) getActivity();
		activity.pager.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
