/*
 * Batch loader that maps each record (prontuario) id to the basic citizen data of the citizen
 * owning that record's group record. It resolves a whole key set with a single query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;
import static br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoBasicoQueryUtilsKt.selectCidadaoBasico;
import static br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao;

import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.KSelectExpression;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CidadaoBasicoByProntuarioIdLoader implements Loader<Long, CidadaoBasicoDto> {

    private final DAO dao;

    public CidadaoBasicoByProntuarioIdLoader(final DAO dao) {
        this.dao = dao;
    }

    @Override
    public Map<Long, CidadaoBasicoDto> execute(Set<Long> keys) {

        final KSelectExpression<CidadaoBasicoDto> select = selectCidadaoBasico();
        // A second alias of the same table is needed because the citizen is reached through the
        // group record: prontuario.coProntuarioGrupo points at prontuarioGrupo, whose cidadao is
        // joined to the citizen table.
        final QProntuario prontuarioGrupo = new QProntuario("prontuarioGrupo");
        // Ids with no matching row are simply absent from the map, and Collectors.toMap throws
        // IllegalStateException if one id yields two rows.
        return dao.queryFactory().select(select, prontuario.id).from(prontuario).join(prontuarioGrupo)
                .on(prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id)).join(cidadao).on(cidadao.id.eq(prontuarioGrupo.cidadao().id)).where(prontuario.id.in(keys)).fetch().stream()
                .collect(Collectors.
                        toMap(q -> q.get(prontuario.id), q -> q.get(select)));
    }

}
