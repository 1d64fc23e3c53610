/*
 * Counts transport-batch items grouped by batch for a given set of batch ids, returning batch id
 * mapped to item count.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.command;

import static br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporteItem.loteTransporteItem;

import br.ufsc.bridge.pec.data.DAO;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QuantidadeItensByLoteQuery {

	@Autowired
	private DAO dao;

	public Map<Long, Long> execute(final Set<Long> keys) {
		return this.dao.queryFactory()
				.select(loteTransporteItem.count(), loteTransporteItem.loteTransporte().id)
				.from(loteTransporteItem)
				.where(loteTransporteItem.loteTransporte().id.in(keys))
				.groupBy(loteTransporteItem.loteTransporte().id)
				.fetch()
				.stream()
				.collect(Collectors.toMap(o -> o.get(loteTransporteItem.loteTransporte().id), vo -> vo.get(loteTransporteItem.count())));
	}
}
