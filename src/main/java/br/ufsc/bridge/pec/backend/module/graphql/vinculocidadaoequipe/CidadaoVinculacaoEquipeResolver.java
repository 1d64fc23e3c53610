/*
 * Resolves derived GraphQL fields of a citizen team link. The health unit and team are fetched
 * through batched loaders from the request context, and the update date and origin are converted
 * from the stored values. Missing identifiers give null without a loader call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculocidadaoequipe;

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipeByCodigoUnicoLoader;
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByCnesLoader;
import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.time.Instant;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class CidadaoVinculacaoEquipeResolver implements GraphQLResolver<CidadaoVinculacaoEquipe> {

  /**
   * Looks the unit up by CNES; a null mostrarInativas counts as false, so inactive units are
   * requested only when the client passes true.
   */
  public CompletableFuture<UnidadeSaude> unidadeSaude(final CidadaoVinculacaoEquipe vinculacao,
      final Boolean mostrarInativas, final DataFetchingEnvironment env) {
    if (vinculacao.getCnes() != null) {
      return PecGraphQLContext
          .get(env)
          .mappedLoaderWithContext(UnidadeSaudeByCnesLoader.class)
          .load(vinculacao.getCnes(), Boolean.valueOf(mostrarInativas != null && mostrarInativas));
    }
    return CompletableFuture.completedFuture(null);

  }

  /**
   * The team needs both CNES and INE, combined by EquipeUtil.createCodigoUnico into the unique
   * code the loader is keyed by; if either is missing, the future completes with null.
   */
  public CompletableFuture<Equipe> equipe(final CidadaoVinculacaoEquipe vinculacao,
      final Boolean mostrarInativas, final DataFetchingEnvironment env) {
    if (vinculacao.getIne() != null && vinculacao.getCnes() != null) {
      final String codigoUnicoEquipe = EquipeUtil.createCodigoUnico(vinculacao.getCnes(),
          vinculacao.getIne());
      return PecGraphQLContext
          .get(env)
          .mappedLoaderWithContext(EquipeByCodigoUnicoLoader.class)
          .load(codigoUnicoEquipe, Boolean.valueOf(mostrarInativas != null && mostrarInativas));
    }
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Converts the stored date to an Instant and passes null through.
   */
  public Instant dataAtualizacaoCadastro(final CidadaoVinculacaoEquipe vinculacao) {
    if (vinculacao.getDataAtualizacaoCadastro() != null) {
      return vinculacao.getDataAtualizacaoCadastro().toInstant();
    }
    return null;
  }

  /**
   * Maps the numeric origin id to its enum through intValue; a null origin gives null.
   */
  public CdsOrigemEnum tpCdsOrigem(final CidadaoVinculacaoEquipe vinculacaoEquipe) {
    if (vinculacaoEquipe.getTpCdsOrigem() != null) {
      return CdsOrigemEnum.getCdsOrigemEnumById(vinculacaoEquipe.getTpCdsOrigem().intValue());
    }
    return null;
  }
}
