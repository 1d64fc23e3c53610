/*
 * Spring service that builds a new CnesSaxHandler for a given municipality and user, passing in
 * the three collaborators it received at construction.
 */
package br.ufsc.bridge.pec.backend.module.cnes.factory;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.cnes.command.CnesProcessor;
import br.ufsc.bridge.pec.backend.module.cnes.command.CnesReader;
import br.ufsc.bridge.pec.backend.module.cnes.command.CnesSaxHandler;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;

import org.springframework.stereotype.Service;

@Service
public class CnesSaxHandlerFactory {

    /**
     * Set once by the constructor and handed unchanged to every handler, so all handlers share
     * these same instances.
     */
    private final CnesReader reader;
    private final CnesProcessor processor;
    private final CnesCacheService cacheService;

    /**
     * Builds a new handler on each call and keeps no reference to it.
     */
    public CnesSaxHandler createHandler(final Long municipioId, final UserPrincipal principal) {
        return new CnesSaxHandler(municipioId, principal, cacheService, reader, processor);
    }

    /**
     * The only constructor, so Spring injects all three dependencies through it.
     */
    public CnesSaxHandlerFactory(final CnesReader reader, final CnesProcessor processor, final CnesCacheService cacheService) {
        this.reader = reader;
        this.processor = processor;
        this.cacheService = cacheService;
    }

}
