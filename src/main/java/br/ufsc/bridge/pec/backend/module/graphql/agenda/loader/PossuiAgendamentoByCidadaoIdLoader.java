/*
 * Tells, for each master cidadão id, whether any cidadão grouped under that master has a
 * scheduling entry whose situation is not EXCLUIDO. The query goes from the cidadão group to the
 * prontuário by cidadão id, then to the agendado by prontuário, then to the scheduled lotação. It
 * returns one master id per group that has at least one qualifying entry, and every requested id
 * is then answered by checking membership in that list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PossuiAgendamentoByCidadaoIdLoader implements Loader<Long, Boolean> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Boolean> execute(Set<Long> idMasterCidadaos) {

        // The inner join on lotação also drops any agendado whose scheduled lotação has no
        // matching row, and the group by collapses several matching entries into one master id.
        List<Long> cidadaosComAgendamento = dao.queryFactory()
            .select(QCidadaoGrupo.cidadaoGrupo.idCidadaoMaster)
            .from(QCidadaoGrupo.cidadaoGrupo)
            .innerJoin(QProntuario.prontuario)
                .on(QCidadaoGrupo.cidadaoGrupo.idCidadao.eq(
                    QProntuario.prontuario.cidadaoId))
            .innerJoin(QAgendado.agendado)
            .on(QAgendado.agendado.prontuario().id.eq(
                QProntuario.prontuario.id))
            .innerJoin(QLotacao.lotacao)
                .on(QAgendado.agendado.lotacaoAgendada().id.eq(
                    QLotacao.lotacao.id))
            .where(
                QCidadaoGrupo.cidadaoGrupo.idCidadaoMaster.in(idMasterCidadaos).and(
                QAgendado.agendado.situacaoAgendamento().id.ne(SituacaoAgendamentoEnum.EXCLUIDO.getId())
            ))
            .groupBy(QCidadaoGrupo.cidadaoGrupo.idCidadaoMaster)
            .fetch();

        // Each requested id gets an entry, for example keys {1, 2} with query result [1] give {1:
        // true, 2: false}; contains scans the list once per key.
        return idMasterCidadaos
            .stream()
            .collect(Collectors.toMap(k -> k, cidadaosComAgendamento::contains));
    }

}
