/*
 * Serves three GraphQL queries about access profiles and resources. recursos builds the set of
 * resource URIs a client may see, starting either from a visitor that filters the resource tree by
 * installation type and access type or from the whole tree. It then drops the URIs whose feature
 * flags are off. perfis and perfil check the caller's access before delegating to PerfilService,
 * and perfis scopes its page to the municipality of the session's access.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil;

import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic;
import br.ufsc.bridge.pec.backend.app.config.profiles.RuntimeEnvironment;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.common.recursos.ResourceFilterVisitor;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.graphql.perfil.model.PerfilQueryPayload;
import br.ufsc.bridge.pec.backend.module.perfil.model.PerfilPagingQueryFiltroDto;
import br.ufsc.bridge.pec.backend.module.perfil.service.PerfilService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.perfil.Perfil;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class PerfilQueryResolver implements GraphQLQueryResolver {

  /**
   * These URIs are hidden together when the individual-registration management report pilot flag
   * is off. Set.of rejects duplicates, so two entries resolving to the same URI would fail class
   * initialization.
   */
  protected static final Set<String> RECURSOS_RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL =
      Set.of(
          Resources.relatorios.gerenciais.cadastroIndividual.uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.municipio.uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.unidadeSaude.uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.todasEquipes.uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.todosProfissionais.uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.todosProfissionais.categoriaProfissional
              .uri(),
          Resources.relatorios.gerenciais.cadastroIndividual.cbo.uri());

  private final PerfilService service;
  private final RuntimeEnvironment environment;
  private final Flags flags;
  private final Configuracao configuracaoCache;

  @GraphQLPublic
  public Set<String> recursos(
      final TipoAtorPapel tipoAcesso, final DataFetchingEnvironment environment) {

    // Authentication is checked only when the runtime is production; in other environments
    // unauthenticated calls go on.
    if (this.environment.isProd()) {
      AuthContext.from(environment).checkIsAuthenticated();
    }

    if (tipoAcesso != null) {
      // The visitor receives true only when the configured installation type equals PRONTUARIO. A
      // null configuration value also yields false, because equals is called on the constant.
      var prontuario =
          TipoInstalacao.PRONTUARIO.equals(configuracaoCache.get(Configuracao.tipoInstalacao));

      var visitor = new ResourceFilterVisitor(prontuario, tipoAcesso);
      Resources.accept(visitor);
      // The flag checks below remove entries directly from the set the visitor returns, so that
      // set must accept removals.
      var recursos = visitor.getResources();

      if (!flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
        recursos.remove(
            Resources.gestaoCadastro.acompanhamentoTerritorio.territorioIndigena.uri());
        recursos.remove(Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado.uri());
        recursos.remove(Resources.profissionais.acessos.cadastrarLotacaoIndigena.uri());
      }

      if (!flags.isEnabled(FlagPath.GESTAO_DOCUMENTO_CIDADAO)) {
        recursos.remove(Resources.gestaoCadastro.cidadao.cadastrar.gerenciarDocumentos.uri());
      }

      if (!flags.isEnabled(FlagPath.PILOTO_INATIVACAO_IMOVEIS)) {
        recursos.remove(Resources.gestaoCadastro.inativacaoImoveis.uri());
      }

      if (!flags.isEnabled(FlagPath.PILOTO_RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL)) {
        RECURSOS_RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL.forEach(recursos::remove);
      }

      return recursos;
    } else {
      // With no access type, every URI in the resource tree is returned and only the report pilot
      // flag is applied. The indigenous-health, document and property-inactivation flags are not
      // checked on this path.
      var allResources = new HashSet<String>();
      Resources.accept(resource -> allResources.add(resource.uri()));
      if (!flags.isEnabled(FlagPath.PILOTO_RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL)) {
        RECURSOS_RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL.forEach(allResources::remove);
      }

      return allResources;
    }
  }

  public PerfilQueryPayload perfis(
      final PerfilPagingQueryFiltroDto input, final DataFetchingEnvironment environment) {
    var authContext = AuthContext.from(environment);
    authContext.checkAccess(
        Resources.perfis,
        Resources.profissionais.acessos.cadastrarLotacao,
        Resources.profissionais.acessos.cadastrarAcesso);

    // The page is restricted to the municipality of the caller's current access, read from the
    // authenticated principal.
    var municipioSessaoId = authContext.getPrincipal().getAcesso().getMunicipioId();

    var page = service.getPage(municipioSessaoId, input);

    return new PerfilQueryPayload(page.getContent(), new PageInfo(page));
  }

  public Perfil perfil(final Long id, final DataFetchingEnvironment environment) {

    // Only the perfis resource is checked here, while the list query names three resources.
    AuthContext.from(environment).checkAccess(Resources.perfis);
    return service.loadPerfil(id);
  }
}
