/*
 * Adapts the static Chartboost SDK to the per-ad GenericAd model. Initialize must run once first:
 * it stores the activity, starts the SDK and installs one shared delegate. Each Create call
 * registers the instance in the static slot for its type, but only the first instance of each type
 * gets the slot, and the delegate callbacks, which ignore the location, go to that one instance.
 * Load caches and SetVisible shows at the fixed location "Default". Only the first instance
 * created forwards lifecycle calls to the SDK.
 */
package ixdanor.Untangle;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.InPlay.CBInPlay;
import com.chartboost.sdk.Model.CBError;

public class ChartboostAd extends GenericAd
{
	//Variaves Static globais
	private static Activity act=null;
	private static ChartboostAd First=null;// Variavel usada para criar onStart e onStop do chartboost
	private static ChartboostAd Rewardable=null;// Variavel para distinguir se recebe callbacks para evento rewardable
	private static ChartboostAd Interstitial=null;// Variavel para distinguir se recebe callbacks para evento Intertitial
	private static ChartboostAd InPlay=null;// Variavel para distinguir se recebe callbacks para evento InPlay
	private static ChartboostDelegate delegate=null;// Callbacks do diferentes eventos
	//Variaveis individuais
	private char type=0;
	/**
	 * Used only by type 'P'; the icon button is placed inside inPlayAd, which is the caller's
	 * layout.
	 */
	private ImageButton inPlayIcon=null;
	private ImageButton inPlayCloseButton=null;
	private RelativeLayout inPlayAd=null; 
	
	///Inicializa Chartboost(é necessario que esteja no OnCreate da actividade)
	public static void Initialize(Activity act,String appId,String appSignature)
	{
		ChartboostAd.act=act;
		Chartboost.startWithAppId(ChartboostAd.act,appId,appSignature);
		// Resetting the slots lets instances created after a new Initialize claim them again.
		ChartboostAd.First=null;
		ChartboostAd.Interstitial=null;
		ChartboostAd.Rewardable=null;
		ChartboostAd.InPlay=null;
		InitializeDelegate();
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(ChartboostAd.act);		
	}
	///Cria bloco com Chartboost	
	///@param adType tipo ('I' Interstitial, 'R' Rewardable, 'P' InPlay)
	///@param inPlayLayout layout para o anuncio InPlay
	///@return void
	public void Create(char adType,RelativeLayout inPlayLayout)
	{
		// Slots are claimed only while empty, so a second instance of the same type never receives
		// callbacks; an unknown adType takes no slot, and its Load does nothing.
		if (First==null)
			First=this;
		//
		if (adType=='I' && Interstitial==null)
			Interstitial=this;
		//
		if (adType=='R' && Rewardable==null)
			Rewardable=this;
		//
		if (adType=='P' && InPlay==null)
			InPlay=this;
		//
		type=adType;
		// An InPlay ad needs a non-null inPlayLayout. The icon is added to it and shown on
		// click-through.
		if (type=='P')
		{
			// The ImageButton is built from the static activity, so Initialize must have run
			// before this.
			inPlayIcon = new ImageButton(act);	
			inPlayAd=inPlayLayout;
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			inPlayAd.addView(inPlayIcon,adParams);		
		}
		//
		adLoaded=false;
		adIsVisible=false;		
	}
	///Inicializacao de Callbacks de eventos
	private static void InitializeDelegate()
	{
		delegate=new ChartboostDelegate()
		{				
				@Override
				public void didInitialize()
				{
				
				}
				//------------------- Interstitital Delegates ------------------
				@Override
				public void	didCacheInterstitial(String location)
				{					
					// A cache callback notifies the instance only if the SDK confirms an ad is
					// available at that location.
					if (Chartboost.hasInterstitial(location))
					{
						if (Interstitial!=null)
							Interstitial.OnAdIsLoaded();
					}
				}
				@Override
				public void	didFailToLoadInterstitial(String location, CBError.CBImpressionError e)
				{
					if (Interstitial!=null)
						Interstitial.OnAdFailsToLoad();				
				}
				@Override
				public void	didDismissInterstitial(String location)
				{
				}
				@Override
				public void	didCloseInterstitial(String location)
				{
					if (Interstitial!=null)
						Interstitial.OnAdIsClosed();					
				}
				@Override
				public void	didClickInterstitial(String location)
				{
					if (Interstitial!=null)
						Interstitial.OnAdIsOpened();
				}
				@Override
				public void	didDisplayInterstitial (String location)
				{
				
				}
				//------------------- Rewardable Delegates ------------------
				@Override
				public void	didCacheRewardedVideo(String location)
				{
				
					if ( Chartboost.hasRewardedVideo(location))
					{
						if (Rewardable!=null)
							Rewardable.OnAdIsLoaded();
					}
				}
				@Override
				public void	didFailToLoadRewardedVideo(String location, CBError.CBImpressionError e)
				{
					if (Rewardable!=null)
						Rewardable.OnAdFailsToLoad();				
				}
				@Override
				public void	didDismissRewardedVideo(String location)
				{
				}
				@Override
				public void	didCloseRewardedVideo(String location)
				{
					if (Rewardable!=null)
						Rewardable.OnAdIsClosed();					
				}
				@Override
				public void	didClickRewardedVideo(String location)
				{
					if (Rewardable!=null)
						Rewardable.OnAdIsOpened();
				}
				// The reward amount is ignored; only event 1 is sent.
				@Override
				public void	didCompleteRewardedVideo(String location, int reward)
				{
					if (Rewardable!=null)
						Rewardable.OnRewardReceived();
				}
				@Override
				public void	didDisplayRewardedVideo (String location)
				{
				
				}
				
				//------------------- InPlay Delegates ------------------
				@Override
				public void	didCacheInPlay(String location)
				{
					if (CBInPlay.hasInPlay(location))
					{
						if (InPlay!=null)
							InPlay.OnAdIsLoaded();
					}
				}
				@Override
				public void	didFailToLoadInPlay(String location, CBError.CBImpressionError e)
				{
					if (InPlay!=null)
						InPlay.OnAdFailsToLoad();				
				}
								
		};
			
	}
	
	@Override
	public void OnDestroy()
	{
		// Only the first created instance tears down the SDK, so destroying any other instance
		// leaves it running.
		if (First==this)
		{
			Chartboost.onDestroy(act);
		}
		
	}
	@Override
	public void Load()
	{
			 // The caching result arrives later through the delegate, which calls OnAdIsLoaded and
			 // so sets adLoaded.
			 switch (type)
			{
				case 'I':
						Chartboost.cacheInterstitial("Default");
						break;
				case 'R':
						Chartboost.cacheRewardedVideo("Default");
						break;
						
				case 'P':
						CBInPlay.cacheInPlay("Default");
						break;
						
				default:
					
					break;				
			}			
	}
	@Override	
	public void SetVisible(final boolean queryValue)
	{
		// Hiding, or having no activity, only reports event 6; nothing on screen is dismissed.
		if (!queryValue || act==null)
			SendEvent(6);// anuncio escondido
		else
		{
			try
			{
				// adLoaded is set only through event 0, which comes from a delegate cache
				// callback, so showing before that reports event 6.
				if (adLoaded)
				{
					 switch (type)
					{
						case 'I':
								Chartboost.showInterstitial("Default");
								SendEvent(5);// anuncio visivel
								break;
						case 'R':
								Chartboost.showRewardedVideo("Default");
								SendEvent(5);
								break;
						case 'P':
							final CBInPlay inPlayObj = CBInPlay.getInPlay("Default");
							// Needs a cached ad and a registered InPlay slot; the icon image comes
							// from the cached ad, and the click listener is replaced on every
							// show.
							if (inPlayObj!=null && CBInPlay.hasInPlay("Default") && InPlay!=null)
							{
									inPlayIcon.setImageBitmap(inPlayObj.getAppIcon());
									inPlayAd.setVisibility(View.VISIBLE);
									inPlayObj.show();
									SendEvent(5);
									inPlayIcon.setOnClickListener(new View.OnClickListener()
									{										
										@Override
										public void onClick(View view)
										{
											if (inPlayObj!=null)// No Caso de ocorrer um evento de alguma outra parte da aplicação(menus,receiver)de modo a deixar de existir um objeto antes de clicado
											{
												// A click goes to the SDK and reports the ad as
												// opened, then hides the layout and reports event 6.
												inPlayObj.click();
												OnAdIsOpened();
												inPlayAd.setVisibility(View.GONE);
												SendEvent(6);
												return ;
											}											
										}
									});
										
							}										
							else
							{
								SendEvent(6);
							}
							break;
							
						default:
							SendEvent(6);
							break;				
					}
				}				
				else
				{
					SendEvent(6);
				}
			}
			catch (Exception e)
			{
				
			}
		}
	}
	@Override
	public void OnStart()
	{
		// Lifecycle calls reach the SDK only through the first instance created after Initialize,
		// so that instance must receive every activity callback.
		if (First==this) 
			Chartboost.onStart(act);
	}
	@Override
	public void OnStop()
	{
		if (First==this)
			Chartboost.onStop(act);
	}
	@Override
	public void OnPause()
	{
		if (First==this)
			Chartboost.onPause(act);
	}
	@Override
	public void OnResume()
	{
		if (First==this)
			Chartboost.onResume(act);
	}
}
