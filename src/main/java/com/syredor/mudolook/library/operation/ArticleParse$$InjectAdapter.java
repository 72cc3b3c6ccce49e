/*
 * Gives Dagger a members-only injector for ArticleParse, whose instances are created through their
 * own constructor rather than by the graph. attach must run before injectMembers; it resolves one
 * binding per injected field plus a members binding for the Operation superclass. injectMembers
 * sets the five fields declared on ArticleParse and then delegates to that superclass binding, so
 * inherited injected fields are filled as well.
 */
package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.foliomodel.parser.FolioXmlReader;
import com.syredor.mudolook.logging.LoggingService;
import com.syredor.mudolook.persistence.PersistenceManager;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<ArticleParse>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Fields injections for {@link com.syredor.mudolook.library.operation.ArticleParse}
 * </ul>
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<StreamFactory> _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;
  private Binding<Operation> supertype;

  public ArticleParse$$InjectAdapter() {
    // A null provide key means this binding cannot create instances, only inject into an existing
    // one; false means it is not a singleton.
    super(null, "members/com.syredor.mudolook.library.operation.ArticleParse", false, ArticleParse.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.syredor.mudolook.foliomodel.parser.FolioXmlReader", ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.syredor.mudolook.utils.factories.StreamFactory", ArticleParse.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.syredor.mudolook.utils.FileUtils", ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.syredor.mudolook.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>) linker.requestBinding("com.syredor.mudolook.logging.LoggingService", ArticleParse.class);
    // The members/ key asks for the Operation superclass's field injector rather than a provider,
    // which is how the inherited @Inject fields get set.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.syredor.mudolook.library.operation.Operation", ArticleParse.class, false, true);
  }

  /**
   * Used internally to get dependencies when this is used as an unscoped provider.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    // The superclass binding is listed as a field dependency so the linker resolves it along with
    // the others before injection.
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(ArticleParse object) {
    object._folioXmlReader = _folioXmlReader.get();
    object._streamFactory = _streamFactory.get();
    object._fileUtils = _fileUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._loggingService = _loggingService.get();
    // Runs after the subclass fields are assigned, so Operation's fields are set last.
    supertype.injectMembers(object);
  }
}
