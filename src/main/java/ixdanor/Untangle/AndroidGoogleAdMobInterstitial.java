/*
 * Wraps an AdMob interstitial so that it reports its lifecycle through the GenericAd event hooks.
 * GenericAd.Init must run before Create, because Create builds the ad from the inherited activity;
 * Load comes next, and SetVisible(true) shows the ad once the SDK reports it loaded. Listener
 * callbacks feed OnAdIsLoaded, OnAdFailsToLoad, OnAdIsClosed and OnAdIsOpened, which update the
 * shared loaded and visible flags and may call Load again.
 */
package ixdanor.Untangle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.Set;

public class AndroidGoogleAdMobInterstitial extends GenericAd
{
	//Variaveis
	private InterstitialAd adInterstitial=null;
	private AdListener listener;
	private int gender=0;
	private Set<String> keywords = null;
	
	/**
	 * Builds a request with default options only.
	 */
	private AdRequest CreateAdRequest()
	{
			 return new AdRequest.Builder().build();
	}
	///Cria o anuncio intersticial AdMob
	///@param unitID ID da unidade de anuncio
	///@return void
	public void Create(String unitID)
	{
		try
		{
			adInterstitial= new InterstitialAd(act);
			adInterstitial.setAdUnitId(unitID);
			// Each callback calls the superclass first, then the matching GenericAd hook; leaving
			// the application sends no event.
			adInterstitial.setAdListener(new AdListener()
			{
				
				@Override
				public void onAdClosed()
				{
					super.onAdClosed();
					OnAdIsClosed();
				}	
				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					super.onAdFailedToLoad(errorCode);
					OnAdFailsToLoad();
				}
				@Override
				public void onAdLeftApplication()
				{
					super.onAdLeftApplication();
				}
				@Override
				public void onAdLoaded()
				{
					super.onAdLoaded();							
					OnAdIsLoaded();
				}
				@Override
				public void onAdOpened()
				{
					super.onAdOpened();
					OnAdIsOpened();
				}
			});
			adLoaded=false;
			adIsVisible=false;
		}
		catch (Throwable e)
		{
			// Clearing the reference makes Load and SetVisible do nothing until Create succeeds.
			adLoaded=false;
			adIsVisible=false;
			adInterstitial=null;
		}
	}
	///Lista de keywords
	///@param Query Lista de keywords
	///@return void
	public void SetKeywordsList(String query)
	{
		keywords= new HashSet<String>();
		for (String k: query.split(","))
		{
			k = k.trim();
			if (k.length() > 0)
			{
				keywords.add(k);
			}
		}		
	}
	///Sexo do utilizador
	///@param Query Sexo
	///@return void
	public void SetGender(int query)
	{		 
		gender=query;					
	}
	@Override
	public void OnDestroy()
	{
		// Only drops the reference; Load and SetVisible check it and do nothing afterwards.
		adInterstitial=null;
	}
	@Override
	public void Load()
	{	
		if (adInterstitial!=null)
		{
			if (act!=null)
			{
				// The load request runs on the UI thread; nothing happens when Init set no
				// activity.
				act.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{			
						try
						{
							wait(errorDelayRequest);
						}
						catch (Throwable e)
						{
						}
						try
						{
							adInterstitial.loadAd(CreateAdRequest());		    
						}							
						catch (Throwable e)
						{													
						}
					}
				});
			}		
		}
	}
	@Override	
	public void SetVisible(final boolean queryValue)
	{
		if (adInterstitial!=null)
		{			
			// Asking to hide, or having no activity, reports event 6 without touching the ad.
			if (queryValue && act!=null)
			{
				act.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{	
						try
						{
							// Whether to show depends on the SDK's own loaded state, not the
							// adLoaded flag.
							if (adInterstitial.isLoaded())
							{
								adInterstitial.show();
								SendEvent(5);// anuncio visivel
							}
							else
							{								
								SendEvent(6);// anuncio escondido
							}
						}
						catch (Throwable e)
						{
							
						}
					}
				});
			}
			else
			{
				SendEvent(6);
			}
		}		
	}

	@Override
	public void OnStart() 
	{	
	}
	@Override
	public void OnStop()
	{
	}
}
