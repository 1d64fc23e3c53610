package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.validator

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.integration.model.MedicamentoToPrintDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.CategoriaMedicamentoDto
import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseProfissionalDto
import org.springframework.stereotype.Component

/**
 * Stateless checker. Every rule failure is reported as IllegalArgumentException, and the first
 * rule violated stops validation.
 */
@Component
class PrescricaoDigitalValidator {

    /**
     * Valida as regras de negócio para a Prescrição Digital,
     * abrangendo prescrições automáticas e manuais.
     *
     * @param conselhoClasse Dados do conselho de classe do profissional.
     * @param input Dados da prescrição contendo a lista de medicamentos.
     * @param categoriasMedicamentos Conjunto de regras sobre categorias de medicamentos (permissão de uso digital e compatibilidade).
     * @param tipoReceitaNaoPermitidas Conjunto de tipos de receita que não podem ser usados em prescrição digital.
     * @throws IllegalArgumentException Quando qualquer regra de negócio é violada.
     */
    fun validate(
        conselhoClasse: ConselhoClasseProfissionalDto?,
        input: ImpressaoMedicamentosDto,
        categoriasMedicamentos: Set<CategoriaMedicamentoDto>,
        tipoReceitaNaoPermitidas: Set<TipoReceita>,
    ) {
        // Validação de Conselho de Classe
        if (conselhoClasse == null) {
            // Checked before the medication list, so a missing council is reported even when the
            // list is also empty.
            throw IllegalArgumentException("É necessário possuir um conselho de classe cadastrado para realizar uma prescrição digital.")
        }

        val medicamentos = input.medicamentos

        // Validação de receituário ausente
        if (medicamentos.isNullOrEmpty()) {
            // Null and empty lists are both rejected. The first item is read right after this, so
            // the check must stay ahead of it.
            throw IllegalArgumentException("Receituário da prescrição não pode estar ausente.")
        }

        // Obtém o tipo de receita do primeiro medicamento como referência para homogeneidade
        val tipoReceitaReferencia = medicamentos.first().tipoReceita

        // Mapeia as categorias que NÃO estão liberadas para uso digital pela lista de permissões
        val categoriasNaoPermitidas =
            categoriasMedicamentos.filterNot { it.disponivelParaPrescricaoDigital }.map { it.nome }.toSet()

        // Manual items are judged by receipt type and automatic ones by category. Both must then
        // match the first item's receipt type, where two null types count as equal.
        for (medicamento in medicamentos) {
            if (medicamento.registroManual) {
                // Regra 1: Se o tipo de receita do medicamento manual estiver na lista proibida
                if (medicamento.tipoReceita in tipoReceitaNaoPermitidas) {
                    throw IllegalArgumentException("Categoria ou tipo de receita selecionado não permitido para uso na prescrição digital.")
                }
            } else {
                // Regra 2: Se o medicamento automático pertence a uma categoria proibida
                if (medicamento.categoria in categoriasNaoPermitidas) {
                    throw IllegalArgumentException("Categoria ou tipo de receita selecionado não permitido para uso na prescrição digital.")
                }
            }

            // Todos os itens (automáticos e manuais) devem ter o mesmo tipo de receita
            if (medicamento.tipoReceita != tipoReceitaReferencia) {
                throw IllegalArgumentException("Não é possível selecionar medicamentos com tipos de receita diferentes.")
            }
        }

        // Extrai todas as categorias de medicamentos automáticos presentes no lote
        val categoriasUsadas = medicamentos.filterNot { it.registroManual }.mapNotNull { it.categoria }.toSet()

        // Identifica se há registros manuais com controle especial sem notificação
        val possuiManualEspecial =
            medicamentos.any { it.registroManual && it.tipoReceita?.isEspecialSemNotificacao() == true }

        // Order matters: when both categories are present, only the ANTIMICROBIANOS rule is
        // applied.
        val categoriasRestritas = setOf(
            ListaMedicamentoEnum.ANTIMICROBIANOS, ListaMedicamentoEnum.AGONISTAS_RECEPTOR_GLP1
        )

        // Limitação de prescrição para categorias Antimicrobianos e Agonistas do receptor GLP-1
        val categoriaPresente = categoriasRestritas.firstOrNull { it in categoriasUsadas }

        // categoriasUsadas includes categoriaPresente itself, so its rule must list its own
        // category as compatible or the check fails. With no rule for that category, the
        // compatible set is empty and any automatic item rejects the batch.
        if (categoriaPresente != null) {
            // Obtém a regra de compatibilidade para a categoria presente
            val regra = categoriasMedicamentos.firstOrNull { it.nome == categoriaPresente }
            // Define quais outras categorias podem coexistir com esta
            val categoriasPermitidas = regra?.categoriasCompativeis ?: emptySet()

            // Verifica se existe alguma categoria usada que não esteja na lista de compatíveis
            val possuiIncompativel = categoriasUsadas.any { it !in categoriasPermitidas }

            // A manual item whose receipt type is special without notification blocks the batch
            // only when a restricted category is present.
            if (possuiIncompativel || possuiManualEspecial) {
                throw IllegalArgumentException("Medicamentos dessa categoria não podem ser incluídos na mesma prescrição que medicamentos de categorias de controle especial diferentes.")
            }

            return
        }
    }
}
