/*
 * Looks up the appointment duration for a set of lotação ids in one query. Each lotação is joined
 * to its health unit and that unit's municipality, then left-joined to the municipality's agenda
 * configuration and to any CBO duration configured for the same municipality. The rows are folded
 * into a map keyed by lotação id.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import static br.gov.bradebex.esus.model.res.q4.QCboAtendimento.cboAtendimento;
import static br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal;
import static br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade;
import static br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.data.DAO;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DuracaoAtendimentoService {

    @Autowired
    private DAO dao;

    /**
     * Lotações whose health unit or municipality is missing drop out of the inner joins and get no
     * key. When neither duration exists, the key maps to null, which HashMap allows. For example,
     * a CBO duration of 20 with a municipal default of 30 yields 20, and no CBO row yields 30. If
     * distinct still leaves several rows for one lotação, each put overwrites the last.
     */
    @Transactional
    public Map<Long, Integer> loadDuracaoAtendimentoByLotacaoIdList(Set<Long> lotacaoIdList) {
        // The CBO-specific duration takes precedence over the municipality default
        return dao.queryFactory().from(lotacao)
                .innerJoin(lotacao.unidadeSaude(), unidadeSaude)
                .innerJoin(unidadeSaude.endereco().municipio(), localidade)
                .leftJoin(configuracaoAgendaMunicipal).on(localidade.id.eq(configuracaoAgendaMunicipal.localidade().id))
                .leftJoin(cboAtendimento).on(cboAtendimento.cbo().id.eq(lotacao.cbo().id)
                        .and(localidade.id.eq(configuracaoAgendaMunicipal.localidade().id))
                        .and(cboAtendimento.municipio().id.eq(localidade.id)))
                .where(lotacao.id.in(lotacaoIdList))
                .select(lotacao.id, configuracaoAgendaMunicipal.duracaoAtendimentoPadrao, cboAtendimento.duracao).distinct()
                .fetch()
                .stream()
                .collect(HashMap::new,
                        (m, v) -> m.put(v.get(lotacao.id),
                                v.get(cboAtendimento.duracao) != null ? v.get(cboAtendimento.duracao) : v.get(configuracaoAgendaMunicipal.duracaoAtendimentoPadrao)),
                        HashMap::putAll);
    }
}
