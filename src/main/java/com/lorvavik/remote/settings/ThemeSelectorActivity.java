/*
 * Theme picker. It builds a grid of themes from three parallel resource arrays of titles, ids and
 * preview images, highlights the stored layout position and flags themes added since the last
 * recorded theme count. Picking a theme or pressing back records the current count, relaunches the
 * activity named in the redirect_class extra and finishes. The static helpers compare the stored
 * count with the title array length, so the chooser is wanted again whenever the number of themes
 * changes.
 */
package com.lorvavik.remote.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.legal.DialogUtil;
import com.lorvavik.util.typeface.FontUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelectorActivity extends AbstractAdFragmentActivity implements OnItemClickListener
{
	private static final String THEME_COUNT = "theme_count";
	
	private ThemeGridAdapter adapter;
	private GridView grid;
	
	public class Theme
	{
		public String title;
		public String id;
		public int drawable;
		
		public boolean newTheme;
		public boolean purchaseTheme;
		
		public Theme(String title, String id, int drawable)
		{
			this.title = title;
			this.id = id;
			this.drawable = drawable;
		}
	}
	
	/**
	 * Grid adapter over a fixed theme list; each position doubles as the item id and as the stored
	 * layout position.
	 */
	public class ThemeGridAdapter extends BaseAdapter
	{
		private Context context;
		private List<Theme> themes = new ArrayList<Theme>();
		private LayoutInflater li;
		
		public ThemeGridAdapter(Context c, List<Theme> themes)
		{
			this.themes = themes;
			context = c;
			
			li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return themes.size();
		}

		@Override
		public Theme getItem(int position)
		{
			return themes.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Theme theme = getItem(position);
			
			ViewHolder vh = null;
			
			// New rows are inflated once, keep a ViewHolder in their tag and get the font;
			// recycled rows reuse the holder and keep the font already set.
			if (convertView == null)
			{
				convertView = li.inflate(R.layout.theme_selector_item, parent, false);
			
				vh = new ViewHolder();
				vh.name = (TextView) convertView.findViewById(R.id.text_view);
				vh.background = convertView.findViewById(R.id.background);
				vh.image = (ImageView) convertView.findViewById(R.id.image);
				vh.newBanner = convertView.findViewById(R.id.new_banner);
				
				convertView.setTag(vh);
				
				FontUtil.set(context, "Roboto-Light.ttf", vh.name);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
			if (theme != null)
			{				
				vh.name.setText(theme.title);
				vh.image.setImageResource(theme.drawable);
				
				// Only the row at the stored layout position gets the tinted BaseColor background;
				// the others are reset to transparent because recycled views keep their old
				// background.
				if (FragmentSettingsLayout.getRemoteLayoutPosition(context) == position)
				{
					vh.background.setBackgroundDrawable(new ColorDrawable(BaseColor.getBackgroundColor(context, 64)));
				}
				else
				{
					vh.background.setBackgroundColor(Color.TRANSPARENT);	
				}
				
				vh.newBanner.setVisibility(theme.newTheme ? View.VISIBLE : View.GONE);
			}
			
			return convertView;
		}
		
		public class ViewHolder
		{
			public TextView name;
			public View background;
			public ImageView image;
			public View newBanner;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_selector);
		
		
		grid = (GridView) findViewById(R.id.grid);
		
		grid.setNumColumns(getResources().getInteger(R.integer.theme_selector_num_grid));
		grid.setSelector(BaseColor.getSelectorDrawable(this));
		
		List<Theme> themes = new ArrayList<Theme>();
		
		String[] themeTitle = getResources().getStringArray(R.array.remote_layout);
		String[] themeIds = getResources().getStringArray(R.array.remote_layout_values);
		TypedArray themePreview = getResources().obtainTypedArray(R.array.theme_preview);
		
		int oldThemeCount = getSavedThemeCount(this);
		
		for (int i=0; i<themeTitle.length; i++)
		{
			// Assumes the id and preview arrays are at least as long as the title array; a missing
			// preview resource yields -1.
			Theme theme = new Theme(themeTitle[i], themeIds[i], themePreview.getResourceId(i, -1));
			
			// themes beyond the count seen last time are marked as new
			if (oldThemeCount > 0 && i+1 > oldThemeCount)
			{
				// For example, with a stored count of 5 and 7 titles, i = 5 and i = 6 give 6 and
				// 7, both above 5, so the last two themes are flagged; a stored count of 0 flags
				// none.
				theme.newTheme = true;
			}
			
			themes.add(theme);
		}
		
		// A TypedArray must be recycled once its values have been read.
		themePreview.recycle();
		adapter = new ThemeGridAdapter(this, themes);
		
		grid.setCacheColorHint(Color.TRANSPARENT);
		grid.setAdapter(adapter);
		
		grid.setClipToPadding(false);
		
		grid.setOnItemClickListener(this);
		
        // Called with 0 at creation; the argument is replaced by the container's measured height,
        // which is still 0 before the first layout pass.
        onPromoLayoutChanged(0);
        
		getActionBar().setTitle(R.string.chose_theme);
		getActionBar().setIcon(R.drawable.ic_action_content_select_all);
		BaseColor.tintActionBar(this, getActionBar());
        
        DialogUtil.showEULA(this);
	}
	
    @Override
    public void onPromoLayoutChanged(int adHeight)
    {
        View adContainer = findViewById(R.id.adContainer);
        if (adContainer != null)
        {
        	// the measured height of the container decides the padding
        	adHeight = adContainer.getHeight();
        	if(adContainer.getVisibility() == View.GONE)
        	{
        		adHeight = 0;
        	}

            if (adHeight > 0)
            {
            	// A visible, measured ad container gets bottom padding equal to the system bar
            	// bottom inset reported by SystemBarTintManager.
            	SystemBarTintManager tintManager = new SystemBarTintManager(this);
            	SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            	adContainer.setPadding(0, 0, 0, config.getPixelInsetBottom());
            }
            else
            {
                adContainer.setPadding(0, 0, 0, 0);
            }
        }
        
        if (grid != null)
        {
        	setInsets(this, grid, false);
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{	
		// Storing the position first lets notifyDataSetChanged redraw the highlight; saving the
		// theme count then makes showThemeChooser return false until the theme list changes.
		FragmentSettingsLayout.setRemoteLayoutPosition(this, position);
		adapter.notifyDataSetChanged();
		setShowThemeChooser(this);

		startRemoteActivity();
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back also counts as a choice: the count is saved and the redirect happens with the
		// stored layout unchanged.
		super.onBackPressed();
		setShowThemeChooser(this);

		startRemoteActivity();
		finish();
	}
	
	private void startRemoteActivity()
	{
		// Without extras or a redirect_class value nothing is started, and the caller just
		// finishes.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			String activityName = getIntent().getExtras().getString("redirect_class", null);
			
			if (activityName != null)
			{
				// Reuses the incoming intent with its extras and only changes its component within
				// this package; CLEAR_TOP with SINGLE_TOP brings an existing instance of that
				// activity forward instead of stacking a new one.
				Intent intent = getIntent();
				intent.setComponent(new ComponentName(getPackageName(), activityName));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}
	
	public static boolean showThemeChooser(Context context)
	{
		String[] layoutValues = context.getResources().getStringArray(R.array.remote_layout);
		
		// True when the stored count differs from the number of titles, for example a stored 0 on
		// first run against 7 titles.
		return getSavedThemeCount(context) != layoutValues.length;
	}
	
	public static int getSavedThemeCount(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(THEME_COUNT, 0);
	}
	
	public static void setShowThemeChooser(Context context)
	{
		String[] layoutValues = context.getResources().getStringArray(R.array.remote_layout);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Storing the current title count makes showThemeChooser false, and no theme is flagged as
		// new until the array grows.
		prefs.edit().putInt(THEME_COUNT, layoutValues.length).commit();
	}
}
