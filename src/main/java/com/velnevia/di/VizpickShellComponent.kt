/*
 * Declares a component whose inject method receives a WmVizpickShellModule instance.
 */
package com.velnevia.di

import com.velnevia.WmVizpickShellModule

interface VizpickShellComponent {

    fun inject(shellSDKModule: WmVizpickShellModule)

}
