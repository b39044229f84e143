package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.repository.VmsPhoneRepository

/**
 * Each invocation calls factory.create() again; nothing here caches the result.
 */
internal val VmsPhoneRepositoryProvider: () -> VmsPhoneRepository = {
    VideoDataRepository.factory.create()
}
