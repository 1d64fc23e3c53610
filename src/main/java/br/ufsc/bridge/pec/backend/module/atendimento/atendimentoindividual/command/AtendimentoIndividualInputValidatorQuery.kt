/*
 * Loads in one query the fields needed to validate saving an individual attendance. These are the
 * attendance's status, review and scheduling data, the professional attendance's allocation,
 * internship, start time and types, the citizen's identity and demographics, the record group and
 * the health unit's establishment type. The select block pairs each column path with a property of
 * the result DTO. The query joins from the professional attendance out to the attendance, its
 * status, record, record group, citizen and health unit, and keeps the row whose professional
 * attendance id matches.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QStatusAtendimento
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class AtendimentoIndividualInputValidatorQuery(
    private val dao: DAO,
) {

    /**
     * Returns null when no professional attendance has this id, or when one of the inner joins
     * finds no related row, such as an attendance without a health unit. Filtering by the primary
     * key leaves at most one row for fetchOne.
     */
    fun execute(atendimentoProfissionalId: Long): SalvarAtendimentoIndividualValidatorDto? {
        // Each bind copies one selected path into the named DTO property. Adding a field to the
        // DTO means adding a bind here and, if the field comes from an entity not yet reached, a
        // join below.
        val select = select(SalvarAtendimentoIndividualValidatorDto::class) {
            bind(
                QStatusAtendimento.statusAtendimento.statusAtendDbEnum, SalvarAtendimentoIndividualValidatorDto::statusAtendDbEnum
            )
            bind(
                QAtendimento.atendimento.statusRevisaoAtendimento().id,
                SalvarAtendimentoIndividualValidatorDto::statusRevisaoAtendimentoId
            )
            bind(
                QAtendimento.atendimento.responsavel().id, SalvarAtendimentoIndividualValidatorDto::responsavelId
            )
            bind(
                QAtendimento.atendimento.registroTardio, SalvarAtendimentoIndividualValidatorDto::registroTardio
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.lotacao().id, SalvarAtendimentoIndividualValidatorDto::lotacaoId
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.estagio().id, SalvarAtendimentoIndividualValidatorDto::estagioId
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.iniciadoEm, SalvarAtendimentoIndividualValidatorDto::iniciadoEm
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.statusAtendimentoProfissional().id,
                SalvarAtendimentoIndividualValidatorDto::statusAtendimentoProfissionalId
            )
            // These citizen fields come from the QCidadao alias joined through the record group,
            // not from a direct link on the attendance.
            bind(QCidadao.cidadao.dataNascimento, SalvarAtendimentoIndividualValidatorDto::dataNascimento)
            bind(QCidadao.cidadao.id, SalvarAtendimentoIndividualValidatorDto::cidadaoId)
            bind(QCidadao.cidadao.cpf, SalvarAtendimentoIndividualValidatorDto::cpf)
            bind(QCidadao.cidadao.cns, SalvarAtendimentoIndividualValidatorDto::cns)
            bind(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id,
                SalvarAtendimentoIndividualValidatorDto::tipoAtendimentoProfissionalId
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimento().id,
                SalvarAtendimentoIndividualValidatorDto::tipoAtendimentoId
            )
            bind(QCidadao.cidadao.sexo, SalvarAtendimentoIndividualValidatorDto::sexo)
            bind(
                QCidadao.cidadao.desejaInformarIdentidadeGenero,
                SalvarAtendimentoIndividualValidatorDto::desejaInformarIdentidadeGenero
            )
            // The group id is read through the attendance's own record alias, while the citizen
            // join below goes through the separate prontGrupo alias.
            bind(
                QProntuario.prontuario.prontuarioGrupo().id, SalvarAtendimentoIndividualValidatorDto::prontuarioGrupoId
            )
            bind(
                QAtendimento.atendimento.agendado().id, SalvarAtendimentoIndividualValidatorDto::agendadoId
            )
            // The health unit entity is mapped to its establishment type
            bind(QUnidadeSaude.unidadeSaude, SalvarAtendimentoIndividualValidatorDto::unidadeSaude) {
                // The type's MS code is converted to Long and the optional subtype code is passed
                // as it is, so a unit without a subtype passes null as the second argument.
                EstabelecimentoSaudeEnum.getTipoEstabelecimento(
                    it.tipo.codigoMs.toLong(), it.subtipo?.codigoMs
                )
            }
        }
        // Separate alias: the citizen is reached through the record group
        val prontGrupo = QProntuario("prontGrupo")
        // Every join is inner, and each join target is the same alias the binds above read from.
        // All DTO fields therefore describe this single professional attendance and the rows
        // linked to it.
        return dao.queryFactory()
            .select(select)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.atendimento(), QAtendimento.atendimento)
            .join(QAtendimento.atendimento.statusAtendimento(), QStatusAtendimento.statusAtendimento)
            .join(QAtendimento.atendimento.prontuario(), QProntuario.prontuario)
            .join(QProntuario.prontuario.prontuarioGrupo(), prontGrupo)
            .join(prontGrupo.cidadao(), QCidadao.cidadao)
            .join(QAtendimento.atendimento.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .where(
                QAtendimentoProfissional.atendimentoProfissional.id.eq(atendimentoProfissionalId)
            ).fetchOne()
    }
}
