/*
 * Reads professional council data through two query commands: a paged listing driven by
 * ConselhoClasseInput and a single lookup by professional id. Each method runs its command and
 * returns the result unchanged, and the class keeps no state of its own.
 */
package br.ufsc.bridge.pec.backend.module.conselhoclasse.service;

import br.ufsc.bridge.pec.backend.module.conselhoclasse.command.ConselhoClasseByProfissionalIdQuery;
import br.ufsc.bridge.pec.backend.module.conselhoclasse.command.ConselhoClasseLoad;
import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseInput;
import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseProfissionalDto;
import br.ufsc.bridge.pec.model.profissional.ConselhoClasse;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class ConselhoClasseService {

    private final ConselhoClasseLoad query;
    private final ConselhoClasseByProfissionalIdQuery conselhoClasseByProfissionalIdQuery;

    /**
     * The load command decides paging and filtering from the input.
     */
    public Page<ConselhoClasse> getConselhosClasse(ConselhoClasseInput input) {
        return query.execute(input);
    }

    public ConselhoClasseProfissionalDto getConselhoClasseByProfissionalId(Long profissionalId) {
        return this.conselhoClasseByProfissionalIdQuery.execute(profissionalId);
    }
}
