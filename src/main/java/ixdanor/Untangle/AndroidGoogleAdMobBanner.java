package ixdanor.Untangle;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps one AdMob AdView placed in a RelativeLayout; the view starts hidden and shows only once an
 * ad has loaded.
 */
public class AndroidGoogleAdMobBanner extends GenericAd
{
	//Variaveis
	private AdView ad=null;	
	private RelativeLayout layout=null;
	private int gender=0;
	private Set<String> keywords = null;
	
	
	private AdRequest CreateAdRequest()
	{
			 return new AdRequest.Builder().build();
	}
	/**
	 * Creates the view, attaches listeners and adds it to in_layout, hidden. If any step throws,
	 * ad stays null, so every later call does nothing.
	 */
	private void CreateGenericBannerAd(RelativeLayout in_layout,Context query_ctx,String unitID,final AdSize size)
	{		
		try
		{
				ad= new AdView(query_ctx);
				ad.setAdUnitId(unitID);
				ad.setAdSize(size);
					
				ad.setAdListener(new AdListener()
				{
					@Override
					public void onAdClosed()
					{
						super.onAdClosed();							
						// Hides the banner before the close event is sent. SetVisible posts its
						// change, so the view is hidden a little after this returns.
						SetVisible(false);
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
						
				// The view is added hidden. It becomes visible only through SetVisible(true) after
				// a load succeeds.
				ad.setVisibility(View.GONE);
				adIsVisible=false;
				layout=in_layout;			
				// Default layout with no rules. SetAlignament replaces it with the chosen
				// position.
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(ad,adParams);				
				adLoaded=false;
		}
		catch (Throwable e)
		{
			adLoaded=false;
			adIsVisible=false;
			ad=null;
		}
		
	}
	///Cria um banner AdMob de tamanho BANNER
	///@param in_layout Layout onde o banner e adicionado
	///@param query_ctx Contexto Android
	///@param unitID ID da unidade de anuncio
	///@return void
	public void CreateBannerAd(RelativeLayout in_layout,Context query_ctx,String unitID)
	{				
		CreateGenericBannerAd(in_layout,query_ctx,unitID,AdSize.BANNER);		
	}
	///Cria um banner AdMob de tamanho LARGE_BANNER
	///@param in_layout Layout onde o banner e adicionado
	///@param query_ctx Contexto Android
	///@param unitID ID da unidade de anuncio
	///@return void
	public void CreateLargeBannerAd(RelativeLayout in_layout,Context query_ctx,String unitID)
	{		
		CreateGenericBannerAd(in_layout,query_ctx,unitID,AdSize.LARGE_BANNER);		
	}
	///Cria um banner AdMob de tamanho MEDIUM_RECTANGLE
	///@param in_layout Layout onde o banner e adicionado
	///@param query_ctx Contexto Android
	///@param unitID ID da unidade de anuncio
	///@return void
	public void CreateMediumRectangleAd(RelativeLayout in_layout,Context query_ctx,String unitID)
	{		
		CreateGenericBannerAd(in_layout,query_ctx,unitID,AdSize.MEDIUM_RECTANGLE);		
	}	
	///Cria um banner AdMob de tamanho SMART_BANNER
	///@param in_layout Layout onde o banner e adicionado
	///@param query_ctx Contexto Android
	///@param unitID ID da unidade de anuncio
	///@return void
	public void CreateSmartBannerAd(RelativeLayout in_layout,Context query_ctx,String unitID)
	{		
		CreateGenericBannerAd(in_layout,query_ctx,unitID,AdSize.SMART_BANNER);		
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
	public void OnPause() 
	{		
		try
		{
			if (ad!=null)
			{
				ad.pause();
			}
		}
		catch(Throwable e)
		{}
	}
	@Override
	public void OnResume()
	{	
		try
		{
			if (ad!=null)
			{
				ad.resume();
			}
		}
		catch(Throwable e)
		{}
	}
	@Override
	public void OnStart() 
	{
	}
	@Override
	public void OnStop()
	{
	}			
	/**
	 * Destroys the AdView and drops the reference. It stays in the layout, but later calls see
	 * null and do nothing.
	 */
	@Override
	public void OnDestroy()
	{
		try
		{
			if (ad!=null)
			{
				ad.destroy();
			}
			ad=null;
		}
		catch (Throwable e)
		{
		}
	}
	@Override
	public void Load()
	{
		if (ad!=null)
		{	
			// loadAd runs in a post to the view, so a call from another thread reaches the view on
			// its own thread.
			ad.post(new Runnable()
			{
				@Override
				public void run()
				{			
					try
					{
						ad.loadAd(CreateAdRequest());
					}							
					catch (Throwable e)
					{													
					}
				}
			});
		}
	}	
	/**
	 * Values 0 to 8 pick a position in the parent: top row left to right (0-2), right middle (3),
	 * bottom right, centre, left (4-6), left middle (7), centre (8). Any other value clears all
	 * rules.
	 */
	@Override
	public void SetAlignament(int queryAlignamentValue)
	{	
		if (ad!=null)
		{
			ad.post(new Runnable()
			{
				@Override
				public void run()
				{	
		
					RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
					switch (queryAlignamentValue) 
					{
					//Posição Canto Superior Esquerdo
					case 0:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//in case RelativeLayout		
						break;
					//Posição Centro Superior
					case 1:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//in case RelativeLayout					
						break;
					//Posição Canto Superior Direito
					case 2:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//in case RelativeLayout
						break;
					// Alinhar a direita e ao centro vertical
					case 3:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);//in case RelativeLayout
						break;
					// Alinhar no canto inferior direito
					case 4:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//in case RelativeLayout
						break;
					// Alinhar no centro horizonal e em Baixo
					case 5:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//in case RelativeLayout		
						break;
							//Alinhar em baixo no campo esquerdo
					case 6:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//in case RelativeLayout		
						break;
					//Centrar Verticalmente esquerda
					case 7:
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);//in case RelativeLayout
						break;
					//Centrar Verticalmente e Horizontalmente
					case 8:
						bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);//in case RelativeLayout

						break;
					default:
						break;
					}
					try
					{
						ad.setLayoutParams(bannerParams);
					}
					catch(Throwable e)
					{}
				}
			});
		}
	}	
	@Override	
	public void SetVisible(final boolean queryValue)
	{
		if (ad!=null)
		{
			ad.post(new Runnable()
			{
				@Override
				public void run()
				{	
					try
					{
						// Shows the ad only when it is loaded and visibility was asked for;
						// otherwise it is hidden, even when visibility was asked for. Event 5 or 6
						// is sent to match what is shown.
						if (queryValue && adLoaded)
						{
							ad.setVisibility(View.VISIBLE);
							SendEvent(5);// anuncio visivel
						}	
						else
						{
							ad.setVisibility(View.GONE);
							SendEvent(6);// anuncio escondido
						}
					}
					catch (Throwable e)
					{
						
					}
				}
			});
		}
	}

	
}
