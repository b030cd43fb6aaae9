/*
 * Wires the four registration buttons of a HomePage to its onClick, passing the tapped view so the
 * target can tell them apart.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class HomePage$$ViewBinder<T extends HomePage> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// The required lookup names onClick in its text, so a missing button is reported against
		// the method it feeds.
		view = finder.findRequiredView(source, R.id.btn_facebook, "method 'onClick'");
		// A debouncing listener ignores taps that follow one another too closely, so a double tap
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_google, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_mail, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
	}

	/**
	 * Nothing to clear here, because bind stores no views in target fields.
	 */
	@Override
	public void unbind(T target)
	{
	}
}
