package ixdanor.Untangle;

/**
 * Base for all ads: it tracks loaded and visible state, retries failed loads and passes events to
 * the view on the UI thread. Init must run first, because act is used by SendEvent.
 */
public class GenericAd implements IAndroidGenericAd
{
	//Variaveis//
	protected MainActivity act;
	protected int AdID;
	protected boolean adIsVisible;
	protected boolean adLoaded;
	protected boolean reloadAfterOpen;// Para recarregar automaticamente após fechar o anuncio
	protected int maxAttemptsOnFail;// Numero maximo de tentativas de load
	protected int failCount;// Contador de tentativas de load
	protected int errorDelayRequest;// Definir o tempo de espera para fazer new Request
	//
	public void Init(MainActivity in_act, int in_AdID, boolean in_reloadAfterOpen, int in_maxAttemptsOnFail)
	{
		adLoaded=false;
		adIsVisible=false;
		// Retry wait in milliseconds; only the interstitial reads it.
		errorDelayRequest=1000;// Definido para 1s
		act=in_act;
		AdID=in_AdID;
		reloadAfterOpen=in_reloadAfterOpen;
		maxAttemptsOnFail=in_maxAttemptsOnFail;
		// A negative attempt count is read as 0, which means no automatic retry.
		if (maxAttemptsOnFail<0)
			maxAttemptsOnFail=0;
		failCount=0;
	}
	// Eventos: 0 carregado, 1 recompensa, 2 aberto, 3 fechado, 4 falha no load, 5 visivel, 6 escondido
	protected void SendEvent(final int localEventID)
	{
		// The flags change at once on the calling thread. The view is told later on the UI thread,
		// so it may see a newer state.
		switch (localEventID)
		{
			case 0:
				adLoaded=true;
				break;
			case 3:
				adLoaded=false;
				break;				
			case 5:
				adIsVisible=true;
				break;
			case 6:
				adIsVisible=false;
				break;
			default:
				break;
		}		    
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					act.mView.OnAdEvent(AdID,localEventID);					
				}
				catch (Exception e)
				{
					
				}				
			}
		});
	}
	protected void OnAdIsLoaded()
	{
		failCount=0;
		SendEvent(0);
	}
	protected void OnAdIsOpened()
	{
		SendEvent(2);
	}
	protected void OnAdFailsToLoad()
	{
		adLoaded=false;		
		//Notifica que houve um problema
		SendEvent(4);
		// With maxAttemptsOnFail 3, a failure reloads after the 1st and 2nd failures and stops at
		// the 3rd. A successful load or a close sets the count back to 0.
		failCount++;
		if (failCount<maxAttemptsOnFail)
		{
			Load();
		}
	}
	protected void OnRewardReceived()
	{
		SendEvent(1);
	}	
	protected void OnAdIsClosed()
	{
		failCount=0;
		SendEvent(3);
		// After a close the ad loads again only if reloadAfterOpen was set in Init.
		if (reloadAfterOpen)
			Load();
	}
	//----------------->Public Void variaveis<-----------------//
	@Override
	public boolean IsVisible()
	{
		return adIsVisible;
	}	
	@Override
	public boolean IsLoaded()
	{
		return adLoaded;
	}
	
	//----------------->Public Void General<-----------------//
	@Override
	public void SetVisible(boolean queryValue)
	{
		///Not Implemented
	}	
	@Override
	public void OnStart()
	{
		///Not Implemented
	}
	@Override
	public void OnStop()
	{
		///Not Implemented
	}	
	@Override
	public void OnResume()
	{
		///Not Implemented
	}	
	@Override
	public void OnPause()
	{
		///Not Implemented
	}	
	@Override
	public void OnDestroy()
	{
		///Not Implemented
	}	
	@Override
	public void Load()
	{
		///Not Implemented
	}	
	@Override
	public void SetAlignament(int queryValue)
	{
		///Not Implemented
	}
	
}
