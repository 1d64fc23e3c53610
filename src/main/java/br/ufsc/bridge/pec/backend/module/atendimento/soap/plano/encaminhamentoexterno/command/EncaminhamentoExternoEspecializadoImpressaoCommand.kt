/*
 * Builds the data for printing an external specialized referral, either from a stored referral
 * loaded by id or from the referral data of the current encounter. Both paths yield an
 * EncaminhamentoExternoImpressaoDto whose reason and observation text go through JasperUtils
 * line-break removal and then tag translation. setCidadaoProfissionalUnidadeSaude takes such a DTO
 * and adds citizen, requesting professional and health unit details, resolving encounter and
 * lotação ids through the injected queries. Each method mutates its DTO in place through apply and
 * returns that same object.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoEncaminhamentoAtualDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoEncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.CidadaoProfissionalUnidadeSaudeImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.ClassificacaoRiscoEncaminhamentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.EncaminhamentoExternoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.profissional.command.AtendimentoIdByAtendimentoProfissionalId
import br.ufsc.bridge.pec.backend.module.profissional.command.LotacaoIdByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.backend.util.isNull

import org.springframework.stereotype.Component

@Component
class EncaminhamentoExternoEspecializadoImpressaoCommand(
    val encaminhamentoExternoEspecializadoImpressaoQuery: EncaminhamentoExternoEspecializadoImpressaoQuery,
    val cidadaoProfissionalUnidadeSaudeImpressaoQuery: CidadaoProfissionalUnidadeSaudeImpressaoQuery,
    val lotacaoIdByAtendimentoProfissionalId: LotacaoIdByAtendimentoProfissionalIdQuery,
    val atendimentoIdByAtendimentoProfissionalId: AtendimentoIdByAtendimentoProfissionalId,
) {
    /**
     * Loads the stored referral by id and rewrites its text fields in place on the returned DTO.
     */
    fun getEncaminhamentoImpressaoPersistido(id: Long): EncaminhamentoExternoImpressaoDto {
        return encaminhamentoExternoEspecializadoImpressaoQuery.getEncaminhamentoImpressao(id).apply {
            // A observação só é formatada quando há motivo
            this.encaminhamentoMotivo?.run {
                encaminhamentoMotivo?.run {
                    // Line breaks are removed before the rich-text tags are translated, so the
                    // translation sees single-line text.
                    encaminhamentoMotivo = JasperUtils.translateTagsRichText2Jasper(JasperUtils.removeBreakLine(this))
                }

                encaminhamentoObservacao?.run {
                    encaminhamentoObservacao = JasperUtils.translateTagsRichText2Jasper(JasperUtils.removeBreakLine(this))
                }
            }
        }
    }

    /**
     * Builds a fresh print DTO from encounter data that has not been stored, using the same text
     * formatting as the stored path.
     */
    fun setEncaminhamentoImpressaoNaoPersistido(encaminhamentoAtual: ImpressaoEncaminhamentoAtualDto) =
        EncaminhamentoExternoImpressaoDto().apply {
            // Only the description of the converted risk classification is kept for printing.
            cidadaoClassificacaoRiscoEncaminhamento =
                ClassificacaoRiscoEncaminhamentoDto(encaminhamentoAtual.classificacaoRiscoEncaminhamento).descricao

            encaminhamentoEspecialidade = encaminhamentoAtual.especialidadeSisreg.descricao
            encaminhamentoComplemento = encaminhamentoAtual.complemento

            // The CIAP mapping takes precedence. The assignment block returns Unit, which is
            // non-null, so the fallback below runs when ciapId is null or has no CID mapped.
            encaminhamentoAtual.ciapId?.run {
                val cidByCiap = encaminhamentoExternoEspecializadoImpressaoQuery.getCidByCiap(this)
                cidByCiap?.let {
                    hipoteseDiagnosticoCodigoCid10 = it.hipoteseDiagnosticoCodigoCid10
                    hipoteseDiagnosticoDescricaoCid10 = it.hipoteseDiagnosticoDescricaoCid10
                }
            }
            ?: run {
                hipoteseDiagnosticoCodigoCid10 = encaminhamentoAtual.cidEncaminhamento?.codigo
                hipoteseDiagnosticoDescricaoCid10 = encaminhamentoAtual.cidEncaminhamento?.nome
            }

            // A null reason or observation leaves the DTO's field at its default value.
            encaminhamentoAtual.motivoEncaminhamento?.run {
                encaminhamentoMotivo = JasperUtils.translateTagsRichText2Jasper(JasperUtils.removeBreakLine(this))
            }

            encaminhamentoAtual.observacoes?.run {
                encaminhamentoObservacao = JasperUtils.translateTagsRichText2Jasper(JasperUtils.removeBreakLine(this))
            }
        }

    /**
     * Fills patient, professional and unit data into dtoImpressao and returns it. Which source
     * each id comes from depends on dto.id through isNull. When that yields null, the id is looked
     * up from atendimentoProfissionalId.
     */
    fun setCidadaoProfissionalUnidadeSaude(dto: ImpressaoEncaminhamentoExternoDto, dtoImpressao: EncaminhamentoExternoImpressaoDto) =
        dtoImpressao.apply {
            val atendimentoId = dto.id.isNull { dto.atendimentoId } ?: atendimentoIdByAtendimentoProfissionalId.execute(dto.atendimentoProfissionalId)
            // Inside run, this is the resolved encounter id, while cidadao still refers to the
            // apply receiver.
            atendimentoId.run {
                cidadao = cidadaoProfissionalUnidadeSaudeImpressaoQuery
                    .getCidadaoImpressao(
                        atendimentoId = this,
                        prontuarioId = dto.prontuarioId,
                    )
            }
            // Is null when the request has no userPrincipal.
            val lotacaoSessaoId = dto.userPrincipal?.lotacaoSupervisoraOrLotacaoId
            val profissionalSolicitanteLotacaoId =
                dto.id.isNull { lotacaoSessaoId }
                    ?: lotacaoIdByAtendimentoProfissionalId.execute(dto.atendimentoProfissionalId)

            (profissionalSolicitanteLotacaoId).run {
                // Must run before the formatting at the end of this method, which reads fields of
                // this DTO.
                profissionalUnidadeSaudeImpressaoDto = cidadaoProfissionalUnidadeSaudeImpressaoQuery
                    .getProfissionalUnidadeSaudeImpressao(this)
            }

            // Birth in an indigenous village is shown only when there is no birth municipality and
            // the citizen has a cidadaoAldeadoId. Otherwise the field is cleared to null.
            cidadao.nascimentoIndigena =
                if (dtoImpressao.cidadao.municipioNascimento == null && dtoImpressao.cidadao.cidadaoAldeadoId != null) {
                    getNascimentoIndigena(dtoImpressao.cidadao)
                } else {
                    null
                }

            // Relies on cidadao having been loaded above.
            cidadaoIdade = DateUtils.getIdadePorExtenso(dtoImpressao.cidadao.dataNascimento)

            // Picks the first phone present: residential, then mobile, then contact. If none is
            // present, cidadaoTelefone keeps whatever value it already had.
            if (dtoImpressao.cidadao.telefoneResidencial != null) {
                cidadaoTelefone = dtoImpressao.cidadao.telefoneResidencial
            } else if (dtoImpressao.cidadao.celular != null) {
                cidadaoTelefone = dtoImpressao.cidadao.celular
            } else if (dtoImpressao.cidadao.telefoneContato != null) {
                cidadaoTelefone = dtoImpressao.cidadao.telefoneContato
            }

            // The assignment block returns Unit, which is non-null, so the fallback text is used
            // only when no phone was set at all.
            cidadaoTelefone?.run {
                cidadaoTelefone = JasperUtils.telefoneMask(this)
            } ?: run {
                cidadaoTelefone = "Não informado"
            }

            // Specialty and municipality names are normalized with formatOnlyFirstUpper for the
            // report.
            profissionalUnidadeSaudeImpressaoDto.profissionalSolicitanteEspecialidade =
                JasperUtils.formatOnlyFirstUpper(dtoImpressao.profissionalUnidadeSaudeImpressaoDto.profissionalSolicitanteEspecialidade)
            profissionalUnidadeSaudeImpressaoDto.unidadeSaudeMunicipioNome =
                JasperUtils.formatOnlyFirstUpper(dtoImpressao.profissionalUnidadeSaudeImpressaoDto.unidadeSaudeMunicipioNome)
        }

    /**
     * Produces "<municipality>/<UF> | Aldeia: <village>", with the municipality and village names
     * passed through titleCase. The result is "Não informado" whenever the village name is null,
     * even if municipality data exists.
     */
    private fun getNascimentoIndigena(cidadaoDto: CidadaoImpressaoDto): String {
        return if (cidadaoDto.nomeAldeiaNascimento != null) {
            "${ConverterStringUtils.titleCase(cidadaoDto.nomeMunicipioNascimentoIndigena)}/${cidadaoDto.ufSiglaNascimentoIndigena} | Aldeia: ${ConverterStringUtils.titleCase(cidadaoDto.nomeAldeiaNascimento)}"
        } else {
            "Não informado"
        }
    }
}
