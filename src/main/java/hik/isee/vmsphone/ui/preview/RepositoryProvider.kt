package hik.isee.vmsphone.ui.preview

import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.repository.VmsPhoneRepository

/**
 * Each invocation asks the repository for the current account's instance.
 */
internal val VmsPhoneRepositoryProvider: () -> VmsPhoneRepository = {
    VideoDataRepository.getRepository()
}
