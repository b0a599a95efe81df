/*
 * Builds two stacked rows of dims inside the given layout: a row of fixed inactive dims and a
 * matching row of hidden active dims drawn with the chosen image. selectDim then shows one active
 * dim at a time.
 */
package org.fenrovik.iguide.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.fenrovik.iguide.R;

public class DimsView
{
	LinearLayout dims_inactive_layout;
	LinearLayout dims_active_layout;
	ArrayList<ImageView> dims;
	/**
	 * Index of the active dim currently shown. It starts at 0, so the first selectDim hides dim 0,
	 * which is already hidden.
	 */
	int last_dim;
	
	public DimsView(Activity activity, RelativeLayout dims_layout, int dims_count)
	{
		this(activity, dims_layout, dims_count, R.drawable.dim);
	}
	
	public DimsView(Activity activity, RelativeLayout dims_layout, int dims_count, int dim_resource)
	{
		dims_inactive_layout = (LinearLayout) dims_layout.findViewById(R.id.dims);
		dims_active_layout = (LinearLayout) dims_layout.findViewById(R.id.dims_active);
		
		// Clearing both rows first lets the same layout be rebuilt without keeping old dims.
		dims_inactive_layout.removeAllViews();
		dims_active_layout.removeAllViews();
		
		LayoutInflater vi = LayoutInflater.from(activity);
		
		dims = new ArrayList<ImageView>();
		last_dim = 0;
		for(int i = 0; i < dims_count; i++)
		{
			ImageView dim_view = (ImageView)vi.inflate(R.layout.dim, null);
			dim_view.setVisibility(View.INVISIBLE);
			dim_view.setImageResource(dim_resource);
			dims_active_layout.addView(dim_view);
			dims.add(dim_view);

			// The inactive copy keeps the layout's own image and visibility and is not stored, so
			// it never changes afterwards.
			ImageView dim_view_inactive = (ImageView)vi.inflate(R.layout.dim, null);
			dims_inactive_layout.addView(dim_view_inactive);
		}
	}
	
	public void selectDim(int position)
	{
		// Positions at or past the count are ignored. With 3 dims, selectDim(3) leaves the current
		// dim shown.
		if(position < dims.size())
		{
			// Hiding the previous dim first keeps exactly one active dim visible, even when
			// position equals last_dim.
			dims.get(last_dim).setVisibility(View.INVISIBLE);
			dims.get(position).setVisibility(View.VISIBLE);
			last_dim = position;
		}
	}
	
	public int size()
	{
		return dims.size();
	}
}
