/*
 * MomentViewModel subclass that adds nothing and passes the Application through.
 */
package com.priderex.duanhun.moment.push

import android.app.Application

import com.priderex.duanhun.moment.MomentViewModel

class PushMomentViewModel(app: Application) : MomentViewModel(app)
