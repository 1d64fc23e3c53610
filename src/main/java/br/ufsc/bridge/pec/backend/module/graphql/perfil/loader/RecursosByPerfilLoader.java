/*
 * Batch-loads the resource URIs of several profiles asynchronously. The whole key set goes in one
 * call to PerfilService.getRecursos on the small-task thread pool, and the returned stage
 * completes with its map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil.loader;

import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder;
import br.ufsc.bridge.pec.backend.module.perfil.service.PerfilService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionStage;

import org.dataloader.MappedBatchLoader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecursosByPerfilLoader implements MappedBatchLoader<Long, List<String>> {

  @Autowired private PerfilService perfilService;

  @Override
  public CompletionStage<Map<Long, List<String>>> load(final Set<Long> keys) {

    return SmallTaskThreadPoolHolder.supplyAsync(
        () -> {
          return perfilService.getRecursos(keys);
        });
  }
}
