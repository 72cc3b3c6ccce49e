/*
 * Fills the ThreadUtils field of an existing JsApiMediator: attach looks up the ThreadUtils
 * binding, getDependencies reports it as needed for member injection, and injectMembers copies its
 * value into the field.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for com.syredor.mudolook.jsapi.JsApiMediator members.
 */
public final class JsApiMediator$$InjectAdapter
    extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The null provide key means this binding cannot construct a JsApiMediator; it only injects
    // members, as requested by JsApiMediator's constructor through inject(this).
    super(null, "members/com.syredor.mudolook.jsapi.JsApiMediator", false, JsApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
        "com.syredor.mudolook.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(JsApiMediator object) {
    object._threadUtils = _threadUtils.get();
  }
}
