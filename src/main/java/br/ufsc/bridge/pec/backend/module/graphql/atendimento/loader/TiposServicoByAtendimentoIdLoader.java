/*
 * Batch loader that returns, for a set of attendance ids, the service types linked to each
 * attendance. It joins the attendance-to-service-type relation to TipoServico in one query, drops
 * types flagged as internal, and groups the surviving rows by attendance id. Attendances with no
 * linked non-internal type are left out of the map, with no empty list in their place.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader;

import br.gov.bradebex.esus.model.res.q4.QRlAtendTipoServico;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TiposServicoByAtendimentoIdLoader implements Loader<Long, List<TipoServico>> {

    private final DAO dao;

    @Override
    public Map<Long, List<TipoServico>> execute(Set<Long> keys) {
        // Selects a pair per row, the attendance id and the whole TipoServico, so grouping can
        // work on the fetched tuples with no further queries.
        return dao.queryFactory()
                .select(QRlAtendTipoServico.rlAtendTipoServico.atendimento().id, QTipoServico.tipoServico)
                .from(QRlAtendTipoServico.rlAtendTipoServico)
                .join(QTipoServico.tipoServico)
                .on(QRlAtendTipoServico.rlAtendTipoServico.tipoServico().id.eq(QTipoServico.tipoServico.id))
                .where(QRlAtendTipoServico.rlAtendTipoServico.atendimento().id.in(keys))
                .where(QTipoServico.tipoServico.interno.isFalse())
                .fetch()
                .stream()
                .collect(Collectors.groupingBy(
                        t -> t.get(QRlAtendTipoServico.rlAtendTipoServico.atendimento().id),
                        Collectors.mapping(
                                t -> t.get(QTipoServico.tipoServico),
                                Collectors.toList()
                        )
                ));
    }
}
