/*
 * Loads the printable data for one appointment receipt with a single QueryDSL JPA query, looked up
 * by the appointment id. Each selected column is bound to a property of
 * ComprovanteAgendamentoImpressaoDto, and the resulting projection is passed to the query. Inner
 * joins walk from the appointment to the citizen, through the record group, and to the host
 * professional, CBO and health unit, through the scheduled lotação. Left joins add the optional
 * service location and a shared appointment's participant professional. A missing row becomes an
 * EntityNotFoundException.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.common.q4.QCdsLocalAtendimento
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import com.querydsl.jpa.impl.JPAQueryFactory
import org.springframework.stereotype.Repository

@Repository
class DadosImpressaoComprovanteAgendamentoByIdQuery(
    private val dao: DAO
) {
    /**
     * Returns the receipt data for the appointment with this id, or throws EntityNotFoundException
     * when fetchOne finds no matching row, for example when the id does not exist or an inner join
     * has no match.
     */
    @Throws(EntityNotFoundException::class)
    fun execute(id: Long): ComprovanteAgendamentoImpressaoDto {
        // The query joins Prontuario, Agendado, Lotacao, Profissional and Cbo twice, so these
        // second instances need their own alias names to keep the two joins apart from the default
        // paths.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val agendadoParticipante = QAgendado("agendadoParticipante")
        val lotacaoParticipante = QLotacao("lotacaoParticipante")
        val profissionalParticipante = QProfissional("profissionalParticipante")
        val cboParticipante = QCbo("cboParticipante")
        val factory: JPAQueryFactory = dao.queryFactory()
        // Each bind pairs a query expression with the DTO property it fills, and build() turns
        // these pairs into the projection that select uses.
        val builder = SelectBuilder(ComprovanteAgendamentoImpressaoDto::class).apply {
            bind(QCidadao.cidadao.nome, ComprovanteAgendamentoImpressaoDto::nomeCidadao)
            bind(QCidadao.cidadao.nomeSocial, ComprovanteAgendamentoImpressaoDto::nomeSocial)
            bind(QCidadao.cidadao.cpf, ComprovanteAgendamentoImpressaoDto::cpf)
            bind(QCidadao.cidadao.cns, ComprovanteAgendamentoImpressaoDto::cns)
            bind(QCidadao.cidadao.dataNascimento, ComprovanteAgendamentoImpressaoDto::dataNascimento)
            bind(QAgendado.agendado.horarioInicial, ComprovanteAgendamentoImpressaoDto::horarioInicial)
            bind(QAgendado.agendado.observacao, ComprovanteAgendamentoImpressaoDto::observacao)
            // The location comes from a left join, so localAtendimento is null when the
            // appointment has no service location.
            bind(
                QCdsLocalAtendimento.cdsLocalAtendimento.localAtendimentoExibicao,
                ComprovanteAgendamentoImpressaoDto::localAtendimento
            )
            // Host fields use the default Profissional and Cbo paths, which are joined from the
            // lotação scheduled on the main appointment.
            bind(QProfissional.profissional.nome(), ComprovanteAgendamentoImpressaoDto::nomeProfissionalAnfitriao)
            bind(QCbo.cbo.nome, ComprovanteAgendamentoImpressaoDto::cboProfissionalAnfitriao)
            bind(QUnidadeSaude.unidadeSaude.id, ComprovanteAgendamentoImpressaoDto::unidadeSaudeId)
            bind(QUnidadeSaude.unidadeSaude.nome, ComprovanteAgendamentoImpressaoDto::nomeUnidadeSaude)
            bind(QUnidadeSaude.unidadeSaude.endereco().logradouro, ComprovanteAgendamentoImpressaoDto::logradouroUnidadeSaude)
            bind(QUnidadeSaude.unidadeSaude.endereco().numero, ComprovanteAgendamentoImpressaoDto::numeroUnidadeSaude)
            bind(QUnidadeSaude.unidadeSaude.endereco().bairro, ComprovanteAgendamentoImpressaoDto::bairroUnidadeSaude)
            // Participant fields come only from the left-joined aliases, so they stay null when no
            // shared appointment names this appointment as its principal.
            bind(profissionalParticipante.nome(), ComprovanteAgendamentoImpressaoDto::nomeProfissionalParticipante)
            bind(cboParticipante.nome, ComprovanteAgendamentoImpressaoDto::cboProfissionalParticipante)
        }.build()
        // The citizen is reached through the record's group record (coProntuarioGrupo), not
        // through the appointment's own record.
        return factory.select(builder)
            .from(QAgendado.agendado)
            .innerJoin(QProntuario.prontuario).on(QProntuario.prontuario.id.eq(QAgendado.agendado.prontuario().id))
            .innerJoin(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id))
            .innerJoin(QCidadao.cidadao).on(QCidadao.cidadao.id.eq(prontuarioGrupo.cidadao().id))
            .innerJoin(QLotacao.lotacao).on(QLotacao.lotacao.id.eq(QAgendado.agendado.lotacaoAgendada().id))
            .innerJoin(QProfissional.profissional).on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissionalId))
            .innerJoin(QCbo.cbo).on(QCbo.cbo.id.eq(QLotacao.lotacao.cboId))
            .innerJoin(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaude().id))
            .leftJoin(QCdsLocalAtendimento.cdsLocalAtendimento).on(QCdsLocalAtendimento.cdsLocalAtendimento.id.eq(QAgendado.agendado.localAtendimento().id))
            .leftJoin(QAgendamentoCompartilhado.agendamentoCompartilhado).on(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.eq(QAgendado.agendado.id))
            .leftJoin(agendadoParticipante).on(agendadoParticipante.id.eq(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante().id))
            .leftJoin(lotacaoParticipante).on(lotacaoParticipante.id.eq(agendadoParticipante.lotacaoAgendada().id))
            .leftJoin(profissionalParticipante).on(profissionalParticipante.id.eq(lotacaoParticipante.profissionalId))
            .leftJoin(cboParticipante).on(cboParticipante.id.eq(lotacaoParticipante.cboId))
            .where(QAgendado.agendado.id.eq(id))
            .fetchOne() ?: throw EntityNotFoundException()
    }
}
