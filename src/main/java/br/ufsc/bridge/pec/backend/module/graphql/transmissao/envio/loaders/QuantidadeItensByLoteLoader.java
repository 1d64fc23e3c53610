/*
 * Batch loader that maps each lote id to its item count, passing the whole key set to
 * TransmissaoEnvioService in one call and returning the service's map as it stands.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.loaders;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.service.TransmissaoEnvioService;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QuantidadeItensByLoteLoader implements Loader<Long, Long> {

  @Autowired
  private TransmissaoEnvioService service;

  @Override
  public Map<Long, Long> execute(Set<Long> keys) {
    return service.quantidadeItensByLote(keys);
  }

}
