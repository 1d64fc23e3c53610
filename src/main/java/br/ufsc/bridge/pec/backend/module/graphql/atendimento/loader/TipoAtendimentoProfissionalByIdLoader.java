/*
 * Resolves attendance-type ids to TipoAtendimentoProfissionalEnum constants from an in-memory
 * table, without touching the database.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader;

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class TipoAtendimentoProfissionalByIdLoader implements Loader<Long, TipoAtendimentoProfissionalEnum> {

    /**
     * Built once at class load from all enum constants keyed by getId; two constants sharing an id
     * would make toMap throw and fail class initialization.
     */
    private static final Map<Long, TipoAtendimentoProfissionalEnum> tipoAtendProfMap =
        Arrays.stream(TipoAtendimentoProfissionalEnum.values())
            .collect(Collectors.toMap(TipoAtendimentoProfissionalEnum::getId, Function.identity()));

    @Override
    public Map<Long, TipoAtendimentoProfissionalEnum> execute(final Set<Long> keys) {
        // Each requested key maps to its constant. An id not in the table yields a null value,
        // which Collectors.toMap rejects with a NullPointerException, so every key must be a known
        // id.
        return keys.stream().collect(Collectors.toMap(Function.identity(), tipoAtendProfMap::get));
    }
}
