/*
 * Fades Wallpaper.frogg, which GLRenderer uses as the fog end, from 0.5 down past 0 in steps of
 * 0.006, then sets it to 0; froggProv is false during the fade and true when it ends.
 */
package raltato.glass;

public class Frog implements Runnable {

    @Override
    public void run() {


        Wallpaper.frogg = 0.5f;
        Wallpaper.froggProv = false;

        float froggTime = 0.1f;

        while (Wallpaper.frogg >= 0) {

            Wallpaper.frogg = Wallpaper.frogg - 0.006f;

            try {

                // The cast truncates, so the first 30 steps sleep 0 ms; the pause then grows 8%
                // per step and stops growing once it passes 50 ms, after 81 steps.
                Thread.sleep((long)froggTime);

            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            if (froggTime< 50){
                froggTime=(froggTime*1.08f);
            }
        }

        Wallpaper.frogg = 0;
        Wallpaper.froggProv = true;
    }
}
