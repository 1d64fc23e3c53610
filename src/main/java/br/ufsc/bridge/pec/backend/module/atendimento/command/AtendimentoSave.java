/*
 * Builds or refreshes an attendance for a prontuario in one unit and persists it. execute either
 * loads the attendance named by idAtendimento or starts a new one. It then stamps the status,
 * timestamps, unit and a fresh UUID. Responsible, team and service types come either from a
 * scheduled appointment or from the input fields. isObservacao chooses between the waiting status
 * and the observation status.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import static br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico.tipoServico;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum;
import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum;
import br.gov.bradebex.esus.model.res.Atendimento;
import br.gov.bradebex.esus.model.res.ClassificacaoRisco;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.StatusAtendimento;
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class AtendimentoSave {

    private final DAO dao;
    private final AgendaService agendaService;

    public Atendimento execute(final NovoAtendimentoInput input,
                               final Long idUbs, final Prontuario prontuario,
                               final Long idAtendimento, boolean isObservacao) {

        var dataAtual = new Date();


        // A given id reuses the stored attendance. Otherwise novoAtendimento supplies an unsaved
        // entity whose creation date matches every other timestamp set below.
        var atendimento = Optional.ofNullable(idAtendimento).isPresent()
                ? dao.safeFind(Atendimento.class, idAtendimento)
                : this.novoAtendimento(dataAtual);
        // When both the input and the stored attendance carry an appointment and the ids differ,
        // the stored record is dropped for a new one. For example, stored appointment 10 with
        // input 11 yields a new entity, while 10 with 10 keeps the stored one.
        if(Optional.ofNullable(input.getAgendado()).isPresent() && Optional.ofNullable(atendimento.getAgendado()).isPresent()){
            if(!Objects.equals(input.getAgendado(), atendimento.getAgendado().getId())){
                atendimento  = this.novoAtendimento(dataAtual);
            }
        }

        atendimento.setLocalAtendimento(dao.getReference(CdsLocalAtendimento.class, 1L));
        atendimento.setRegistroTardio(false);
        atendimento.setStatusAtendimento(dao.getReference(StatusAtendimento.class,
                isObservacao ? StatusAtendimentoDbEnum.AGUARDANDO_OBSERVACAO.getId() : StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.getId()));
        atendimento.setUltimaAlteracaoStatusEm(dataAtual.toInstant());
        atendimento.setUnidadeSaude(dao.getReference(UnidadeSaude.class, idUbs));
        // A new random UUID is assigned on every call, including when an existing attendance is
        // reused.
        atendimento.setUuid(UUID.randomUUID().toString());
        atendimento.setProntuario(prontuario);
        atendimento.setDataHorarioInicio(dataAtual);
        atendimento.setDataHorarioEncaminhamento(dataAtual);
        // Risk classification resets to not classified for new entities and for reused ones whose
        // appointment matches the input. A reused attendance without an input appointment keeps
        // its previous classification.
        if(isNull(atendimento.getId()) || (nonNull(input.getAgendado()) && nonNull(atendimento.getAgendado()))){
            atendimento.setClassificacaoRisco(dao.getReference(ClassificacaoRisco.class, ClassificacaoRiscoDbEnum.NAO_CLASSIFICADO.getId()));
        }

        if(Optional.ofNullable(input.getAgendado()).isPresent()){
            // The appointment is passed to the agenda service before it is loaded. The attendance
            // then takes its responsible and team from the appointment's scheduled lotacao, so the
            // input responsavel and equipe are ignored here.
            agendaService.inserirListaAtendimento(input.getAgendado());
            var agendado = dao.safeFind(Agendado.class, input.getAgendado());
            atendimento.setAgendado(agendado);
            atendimento.setResponsavel(agendado.getLotacaoAgendada());
            atendimento.setEquipe(agendado.getLotacaoAgendada().getEquipe());
        }else {
            // Without an appointment, an absent responsible or team id sets that field to null,
            // which clears any value on a reused attendance.
            var resposavel = Optional.ofNullable(input.getResponsavel()).isPresent()
                    ? dao.getReference(Lotacao.class, input.getResponsavel()) : null;

            atendimento.setResponsavel(resposavel);
            atendimento.setEquipe(Optional.ofNullable(input.getEquipe()).isPresent()
                    ? dao.getReference(Equipe.class, input.getEquipe()) : null);
            //caso for observacao, remover o atributo responsavelAnteriorId
            if(isObservacao){
                atendimento.setResponsavelAnteriorId(null);
            }
        }


        // The service-type list is always replaced. Empty or null input leaves it empty, and ids
        // with no matching row are simply missing from the result.
        var itens = new ArrayList<TipoServico>();
        if(CollectionUtils.isNotEmpty(input.getTiposServico())){
                itens.addAll(dao.queryFactory()
                        .selectFrom(tipoServico)
                        .where(tipoServico.id.in(input.getTiposServico()))
                        .fetch());

        }

        atendimento.setTiposServico(itens);

        dao.persist(atendimento);
        return atendimento;
    }

    private Atendimento novoAtendimento(Date dataAtual) {
        var atendimento = new Atendimento();
        atendimento.setDataCriacaoRegistro(dataAtual);
        return atendimento;
    }
}
