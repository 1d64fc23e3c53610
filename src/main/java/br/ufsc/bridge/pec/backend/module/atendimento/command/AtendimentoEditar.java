/*
 * Applies an edit to an existing atendimento. It takes a lock on the atendimento id, loads the
 * record, and replaces its responsible actor, team and service types with the values from the
 * input. If the atendimento is tied to a scheduling, that scheduling is moved to the
 * patient-present state unless it is already marked as done. Both changed entities are persisted,
 * and the loaded atendimento is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import br.gov.bradebex.esus.model.res.Atendimento;
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoEditInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.agenda.SituacaoAgendamento;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtendimentoEditar {

    private final DAO dao;
    private final PessimisticWriteLocker writeLocker;

    public Atendimento execute(AtendimentoEditInput input) {
        // The lock call runs before the load, so the read and the later writes happen after it.
        this.writeLocker.useLockAtendimento(input.getAtendimento());

        Atendimento atendimento = dao.safeFind(Atendimento.class, input.getAtendimento());

        // A null responsavel in the input clears the stored value instead of keeping it; the same
        // holds for equipe below.
        atendimento.setResponsavel(
                input.getResponsavel() != null ?
                        dao.getReference(AtorPapel.class, input.getResponsavel()) :
                        null
        );

        atendimento.setEquipe(
                input.getEquipe() != null ?
                        dao.getReference(Equipe.class, input.getEquipe()) :
                        null
        );


        // A null or empty id list sets the field to null, not to an empty list; otherwise all the
        // listed types are fetched with one IN query.
        atendimento.setTiposServico(
                CollectionUtils.isNotEmpty(input.getTiposServico()) ?
                        dao.queryFactory().selectFrom(QTipoServico.tipoServico)
                                .where(QTipoServico.tipoServico.id.in(input.getTiposServico())).fetch() :
                        null
        );

        if (atendimento.getAgendado() != null) {
            Agendado agendado = dao.find(Agendado.class, atendimento.getAgendadoId());

            // A scheduling already at ATENDIMENTO_REALIZADO is left untouched, so editing never
            // moves a finished visit back to presence.
            if (agendado.getSituacaoAgendamento().getSituacaoAgendamentoEnum() != SituacaoAgendamentoEnum.ATENDIMENTO_REALIZADO) {
                agendado.setSituacaoAgendamento(
                        dao.getReference(SituacaoAgendamento.class, SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE.getId())
                );

                dao.persist(agendado);
            }

        }

        dao.persist(atendimento);
        return atendimento;
    }
}
