/*
 * Derives the GraphQL sexo field of a procedure from its two nullable flags, isFeminino and
 * isMasculino.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.model.enums.Sexo
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
internal class ProcedimentoDtoResolver : GraphQLResolver<ProcedimentoDto> {

    fun sexo(procedimentoDto: ProcedimentoDto): Sexo? {
        // The result is null unless both flags are set. true/true gives AMBOS and true/false gives
        // FEMININO, while false/true and false/false both give MASCULINO.
        if (procedimentoDto.isFeminino != null && procedimentoDto.isMasculino != null) {
            return if (procedimentoDto.isFeminino == true && procedimentoDto.isMasculino == true)
                Sexo.AMBOS
            else if (procedimentoDto.isFeminino == true)
                Sexo.FEMININO
            else
                Sexo.MASCULINO
        }
        return null
    }
}
