/*
 * Runs one of three deferred actions, chosen by mode, on the receiver and argument fixed at
 * construction. Mode 0 turns an ElementDescriptor's elements into a String array. Mode 1 launches
 * a RemoveObserverCollector for a lifecycle owner and an observer. Any other mode sets an image
 * layer on an ImageLayerView, and the two side-effect branches return EmptyResult.INSTANCE.
 */
package app.task;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.content2.Launchers;

import app.di2.RemoveObserverCollector;

import app.model.Component;

import callback.ContextFactory;

import descriptor.ElementDescriptor;

import dispatch.DispatcherHolder;
import dispatch.IoDispatcher;

import mainthread.MainDispatchers;

import presentation.widget.layer.ImageLayerView;

import result.EmptyResult;

import scheduler.BackgroundScheduler;

import util.Checks;

public final class DeferredTask implements ContextFactory {

   /**
    * Selects the branch of invoke(); every value other than 0 and 1 falls to the image-layer
    * branch.
    */
   public final int mode;

   public final Object receiver;

   public final Object argument;

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (mode) {
         case 0: {
            // Checks.check runs on argument before any element is read. The array has exactly
            // count() entries: a count of 3 fills names[0] to names[2], and a count of 0 returns
            // an empty array.
            ElementDescriptor descriptor = (ElementDescriptor)receiver;
            Checks.check(argument);
            int count = descriptor.count();
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
               names[i] = String.valueOf(descriptor.element(i));
            }
            return names;
         }
         case 1: {
            LifecycleOwner source = (LifecycleOwner)receiver;
            LifecycleObserver observer = (LifecycleObserver)argument;
            IoDispatcher scope = IoDispatcher.INSTANCE;
            BackgroundScheduler scheduler = DispatcherHolder.scheduler;
            // The collector receives the owner and the observer and is started through Launchers
            // on the IoDispatcher scope with the main dispatcher's context.
            Launchers.launch(scope, MainDispatchers.main.context(), null, new RemoveObserverCollector(source, observer, null), 2);
            return EmptyResult.INSTANCE;
         }
         default:
            ((ImageLayerView)receiver).setImageLayer((Component.ModuleFlag)argument);
            return EmptyResult.INSTANCE;
      }
   }

   /**
    * receiver is typed LifecycleOwner, so in mode 0 and in the default branch it must also be the
    * ElementDescriptor or ImageLayerView that invoke() casts it to.
    */
   public DeferredTask(int mode, LifecycleOwner receiver, Object argument) {
      this.mode = mode;
      this.receiver = receiver;
      this.argument = argument;
   }
}
