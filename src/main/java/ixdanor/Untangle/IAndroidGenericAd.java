/*
 * Lifecycle, loading, visibility and alignment contract that each ad implementation must provide.
 */
package ixdanor.Untangle;

public interface IAndroidGenericAd
{
	void SetVisible(boolean value);

	boolean IsVisible();

	void Load();

	void OnResume();

	void OnStart();

	void OnStop();

	void OnPause();

	void OnDestroy();

	boolean IsLoaded();

	void SetAlignament(int value);
}
