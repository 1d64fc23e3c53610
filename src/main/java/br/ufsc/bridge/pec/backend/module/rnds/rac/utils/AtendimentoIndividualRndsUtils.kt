/*
 * Converts one database row of an individual attendance into an AtendimentoIndividualRndsDto and
 * picks the RNDS care modality for it. Every field is read from the Querydsl Tuple by its path, so
 * the query that built the tuple must select each of these paths and the citizen identification
 * expression passed in. Required columns use !!, and a null in any of them throws
 * NullPointerException. The team type code, team INE, attendance type id and citizen
 * identification may stay null. The modality is resolved from the team type first and from the
 * health unit type otherwise.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.utils

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QTipoAtendimento
import br.gov.bradebex.esus.model.res.q4.QTipoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.ModalidadeAssistencialRndsEnum
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.Tuple
import com.querydsl.core.types.dsl.StringExpression

/**
 * Responsável por utilitários de conversões de dados.
 */
class AtendimentoIndividualRndsUtils {

    /**
     * Conversor da Tupla para AtendimentoIndividualRndsDto
     * @param queryAtendimento: Registro do Banco
     * @param identificacaoCidadao: O QPath para conseguir pegar o dado do banco correspondente à identificação do Cidadão.
     * @return AtendimentoIndividualRndsDto : Objeto de transferência.
     */
    internal fun parseToAtendimentoIndividualRndsDto(
        queryAtendimento: Tuple,
        identificacaoCidadao: StringExpression
    ): AtendimentoIndividualRndsDto {
        val cnsProfissional = queryAtendimento.get(QProfissional.profissional.cns)!!
        val cnes = queryAtendimento.get(QUnidadeSaude.unidadeSaude.cnes)!!
        // The lotação identifier is the professional's CNS and the unit's CNES joined by a hyphen;
        // for example, CNS "123" and CNES "456" give "123-456".
        val lotacao = "$cnsProfissional-$cnes"
        val atendimentoId:Long = queryAtendimento.get(QAtendimento.atendimento.id)!!.toLong()
        // This value is nullable because a team type is optional; a null team type makes the
        // modality fall back to the unit type.
        val codigoMsTipoEquipe = queryAtendimento.get(QTipoEquipe.tipoEquipe.codigoMs)
        val codigoMsTipoUnidadeSaude = queryAtendimento.get(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs)!!.toLong()
        val modalidadeAssistencialRndsEnum = parseModalidadeAssistencial(codigoMsTipoEquipe, codigoMsTipoUnidadeSaude)
        val modalidadeAssistencial = modalidadeAssistencialRndsEnum.codigoRnds
        val atendimentoProfissionalId:Long = queryAtendimento.get(QAtendimentoProfissional.atendimentoProfissional.id)!!.toLong()
        val atendimentoProfissionalUuid = queryAtendimento.get(QAtendimentoProfissional.atendimentoProfissional.uuid)!!
        // The attendance type id is read without !!, unlike the professional attendance type id on
        // the next line, so it may reach the DTO as null.
        val tipoAtendimentoId = queryAtendimento.get(QTipoAtendimento.tipoAtendimento1.id)
        val tipoAtendimentoProfissionalId:Long = queryAtendimento.get(QTipoAtendimentoProfissional.tipoAtendimentoProfissional.id)!!.toLong()
        val idSolicitante = queryAtendimento.get(QConfiguracaoCertificado.configuracaoCertificado.idSolicitante)!!
        val identificacao = queryAtendimento.get(identificacaoCidadao)
        // These re-read the CNES and CNS already used for lotacao, so they always match that
        // identifier.
        val cnesUnidadeSaude = queryAtendimento.get(QUnidadeSaude.unidadeSaude.cnes)!!
        val cnsProfissionalAtendimento = queryAtendimento.get(QProfissional.profissional.cns)!!
        val cbo = queryAtendimento.get(QCbo.cbo.cbo2002)!!
        val ineEquipe = queryAtendimento.get(QEquipe.equipe.ine)
        val dataHoraInicioAtendimento = DateUtils.asOffsetDateTimeFromDate(queryAtendimento.get(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio))
        val dataHoraInicioFim = DateUtils.asOffsetDateTimeFromDate(queryAtendimento.get(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim))
        val prontuarioId = queryAtendimento.get(QProntuario.prontuario.id)!!.toLong()
        // The DTO is built from positional arguments, so their order must follow the constructor.
        // Swapping two arguments of the same type, such as the Long ids, would still compile but
        // fill the wrong fields.
        return AtendimentoIndividualRndsDto(
            atendimentoId,
            modalidadeAssistencial,
            atendimentoProfissionalId,
            atendimentoProfissionalUuid,
            tipoAtendimentoProfissionalId,
            prontuarioId,
            idSolicitante,
            identificacao,
            cnesUnidadeSaude,
            cnsProfissionalAtendimento,
            cbo,
            ineEquipe,
            dataHoraInicioAtendimento,
            dataHoraInicioFim,
            lotacao,
            tipoAtendimentoId
        )
    }

    /**
     * Função que converte o tipo equipe PEC para Modalidade RNDS.
     * @param tipoEquipe: Tipo de equipe do PEC.
     * @param tipoUnidadeSaude: Tipo de unidade saude do PEC.
     * @return ModalidadeAssistencialRndsEnum
     */
    internal fun parseModalidadeAssistencial(tipoEquipe: String?, tipoUnidadeSaude: Long): ModalidadeAssistencialRndsEnum {
        var modalidadeAssistencialRnds = notNull(tipoEquipe) {
            // The team type code is parsed with toInt(), so a non-numeric code throws
            // NumberFormatException instead of falling back to the unit type.
            ModalidadeAssistencialRndsEnum.getModalidadeSaudeByTipoEquipe(it.toInt())
        }

        // A null result, meaning no team type or no modality mapped to it, hands the decision to
        // the health unit type.
        if(modalidadeAssistencialRnds == null) {
            modalidadeAssistencialRnds = ModalidadeAssistencialRndsEnum.getModalidadeSaudeByTipoUnidadeSaude(tipoUnidadeSaude.toInt())
        }

        // The return type is non-null because the unit-type lookup gives a non-null enum, so a
        // modality is always produced.
        return modalidadeAssistencialRnds
    }

}
