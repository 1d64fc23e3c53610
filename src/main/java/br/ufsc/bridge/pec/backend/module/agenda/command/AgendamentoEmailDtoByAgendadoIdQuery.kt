/*
 * Reads everything the booking e-mails show, in one row. That row holds the booking's times, its
 * lotação's professional, CBO, team and health unit with address, and the citizen. For a shared
 * consultation it also holds the guest's professional, CBO and team and the video call's uuid.
 * Aliased Q-types let the same entities be joined twice, once for the host and once for the guest.
 * The row is then copied field by field into AgendamentoEmailDto.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoEmailDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QEndereco
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada

import org.springframework.stereotype.Repository

@Repository
class AgendamentoEmailDtoByAgendadoIdQuery(private val dao: DAO) {

    /**
     * The booking as its e-mails show it; in a shared consultation the host is the principal booking's professional
     * and the guest the participant's.
     */
    fun execute(agendadoId: Long): AgendamentoEmailDto {
        val agendado = QAgendado.agendado
        val compartilhado = QAgendamentoCompartilhado.agendamentoCompartilhado
        // Separate aliases for the guest side; with the default paths, host and guest columns
        // would come from the same join.
        val participante = QAgendado("participante")
        val lotacao = QLotacao.lotacao
        val lotacaoParticipante = QLotacao("lotacaoParticipante")
        val profissional = QProfissional.profissional
        val profissionalParticipante = QProfissional("profissionalParticipante")
        val cbo = QCbo.cbo
        val cboParticipante = QCbo("cboParticipante")
        val equipe = QEquipe.equipe
        val equipeParticipante = QEquipe("equipeParticipante")
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        val endereco = QEndereco.endereco
        val cidadao = QCidadao.cidadao
        val videochamada = QVideochamada.videochamada

        // Only the lotação, professional and health unit are inner joins. Everything else is a
        // left join, so a missing address, CBO, team, citizen or shared link only leaves nulls.
        // The shared link is joined only where this booking is the principal, so for a guest's own
        // booking all guest columns are null. The !! after fetchFirst throws when the id matches
        // no booking.
        val linha = dao.queryFactory()
            .select(
                agendado.horarioInicial, agendado.horarioFinal, unidadeSaude.id, unidadeSaude.nome,
                endereco.logradouro, endereco.numero, endereco.bairro, cidadao.nome, cidadao.nomeSocial,
                profissional.nomeCivil, cbo.nome, equipe.ine, equipe.nome,
                profissionalParticipante.nomeCivil, cboParticipante.nome, equipeParticipante.ine, equipeParticipante.nome,
                videochamada.uuid,
            )
            .from(agendado)
            .join(agendado.lotacaoAgendada(), lotacao)
            .join(lotacao.profissional(), profissional)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .leftJoin(unidadeSaude.endereco(), endereco)
            .leftJoin(lotacao.cbo(), cbo)
            .leftJoin(lotacao.equipe(), equipe)
            .leftJoin(agendado.prontuario(), QProntuario.prontuario)
            .leftJoin(QProntuario.prontuario.cidadao(), cidadao)
            .leftJoin(compartilhado).on(compartilhado.agendamentoPrincipal().id.eq(agendado.id))
            .leftJoin(compartilhado.agendamentoParticipante(), participante)
            .leftJoin(participante.lotacaoAgendada(), lotacaoParticipante)
            .leftJoin(lotacaoParticipante.profissional(), profissionalParticipante)
            .leftJoin(lotacaoParticipante.cbo(), cboParticipante)
            .leftJoin(lotacaoParticipante.equipe(), equipeParticipante)
            .leftJoin(compartilhado.videochamada(), videochamada)
            .where(agendado.id.eq(agendadoId))
            .fetchFirst()!!

        // horarioInicial and the unit id come through inner joins and are asserted non-null. A
        // missing unit name becomes an empty string, and every other field keeps its null.
        return AgendamentoEmailDto(
            horarioInicial = linha.get(agendado.horarioInicial)!!,
            horarioFinal = linha.get(agendado.horarioFinal),
            unidadeSaudeId = linha.get(unidadeSaude.id)!!,
            nomeCidadao = linha.get(cidadao.nome),
            nomeSocialCidadao = linha.get(cidadao.nomeSocial),
            nomeUnidadeSaude = linha.get(unidadeSaude.nome).orEmpty(),
            logradouroUnidadeSaude = linha.get(endereco.logradouro),
            numeroUnidadeSaude = linha.get(endereco.numero),
            bairroUnidadeSaude = linha.get(endereco.bairro),
            nomeProfAnfitriao = linha.get(profissional.nomeCivil),
            cboProfAnfitriao = linha.get(cbo.nome),
            ineEquipeProfAnfitriao = linha.get(equipe.ine),
            nomeEquipeProfAnfitriao = linha.get(equipe.nome),
            nomeProfParticipante = linha.get(profissionalParticipante.nomeCivil),
            cboProfParticipante = linha.get(cboParticipante.nome),
            ineEquipeProfParticipante = linha.get(equipeParticipante.ine),
            nomeEquipeProfParticipante = linha.get(equipeParticipante.nome),
            videochamadaUuid = linha.get(videochamada.uuid),
        )
    }
}
